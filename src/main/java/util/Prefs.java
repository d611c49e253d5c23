/*
 * Reads and writes ints in a single private preferences file named "prefs", which is fetched
 * afresh on every call.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {
    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background, but a getInt called right afterwards already
        // sees the new value.
        getPrefs(context).edit().putInt(key, value).apply();
    }
}
