package lib.ime.app.base.setting;

/** The settings values under the name that part of the callers use (see PrefsUtils). */
public final class SpUtils extends PrefsUtils {
    private SpUtils() {
    }
}
