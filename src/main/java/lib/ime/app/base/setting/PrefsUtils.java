package lib.ime.app.base.setting;

import android.content.Context;
import android.content.SharedPreferences;

import appcontext.AppContextHolder;
import com.vivo.ai.ime.setting.SettingCache;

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

    /** A value that the settings cache holds (a keyboard's scheme) is kept there, where the keyboards read it. */
    public static void putInt(String key, int value) {
        if (SettingCache.intCache.containsKey(key)) {
            SettingCache.setInt(key, value);
        } else {
            prefs().edit().putInt(key, value).apply();
        }
    }

    public static int getInt(String key) {
        return SettingCache.intCache.containsKey(key) ? SettingCache.getIntValue(key) : prefs().getInt(key, 0);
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
