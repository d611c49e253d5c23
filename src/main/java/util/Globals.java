/*
 * Plain static fields that any screen may read or change. They last only as long as the process
 * and start again from these defaults.
 */
package util;

/**
 * State shared by the screens: the list mode ("recipe" or "fav"), its title, the recipe table
 * and the text size of the recipe screen.
 */
public class Globals {
    public static String mode = "recipe";
    public static String title = "";
    public static String tableName = "recipe";
    public static int textSize = 19;
}
