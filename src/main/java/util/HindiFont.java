/*
 * The cache is lazy and unsynchronized: the first caller's context loads the font, and any later
 * context is ignored.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the Hindi font from assets once and hands the same Typeface to every caller.
 */
public class HindiFont {
    static Typeface typeface;

    public static Typeface getTypeface(Context context) {
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "hindi.ttf");
        return typeface;
    }
}
