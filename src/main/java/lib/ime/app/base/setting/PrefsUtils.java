package lib.ime.app.base.setting;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;

/** The settings module's own values, in its shared preferences file. */
public class PrefsUtils {
    private static final String FILE = "ime_setting_prefs";
    private static SharedPreferences prefs;

    protected PrefsUtils() {
    }

    /** Opens the file ahead of the first read. */
    public static void init() {
        prefs();
    }

    private static synchronized SharedPreferences prefs() {
        if (prefs == null) {
            prefs = AppContextHolder.getAppContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getIntValue(String key) {
        return getInt(key);
    }

    /** The stored value, null when none was stored. */
    public static Integer getInteger(String key) {
        return prefs().contains(key) ? prefs().getInt(key, 0) : null;
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }
}
