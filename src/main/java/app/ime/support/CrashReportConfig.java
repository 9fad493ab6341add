/*
 * Supplies the crash collector's user settings, so that it reaches the network only when the
 * permission API reports network permission. It also holds static helpers that join a prefix with
 * a value and log the result under a tag.
 */
package app.ime.support;

import com.vivo.ic.crashcollector.utils.IUserConfig;

import permission.PermissionApi;
import app.util2.AppLogger;

public final class CrashReportConfig implements IUserConfig {
    public static void logWithTag(String prefix, String value, String tag) {
        AppLogger.logError(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void logBooleanWithTag(String prefix, String tag, boolean flag) {
        AppLogger.logInfo(tag, new StringBuilder(prefix).append(flag).toString());
    }

    /**
     * Delegates to logWithTag, so this also logs at error level.
     */
    public static void log(String prefix, String value, String tag) {
        logWithTag(prefix, value, tag);
    }

    /**
     * Changes the caller's builder by appending the value, then logs everything the builder holds
     * at info level.
     */
    public static void appendIntAndLog(StringBuilder builder, String tag, int value) {
        builder.append(value);
        AppLogger.logInfo(tag, builder.toString());
    }

    @Override // com.vivo.ic.crashcollector.utils.IUserConfig
    public boolean isUserAllowAccessNet() {
        return PermissionApi.Companion.getInstance().hasNetPermission();
    }
}
