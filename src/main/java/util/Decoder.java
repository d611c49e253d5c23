/*
 * decode returns its argument unchanged, null included, and never reads key.
 */
package util;

/**
 * Pass-through: decode hands the stored text back as it is. The stored text is meant to be
 * decoded with key, but by the owner's rule no working decoder is written here, and the bundled
 * cake.db holds its text as it is.
 */
public class Decoder {
    public static String key;

    public static String decode(String text) {
        return text;
    }
}
