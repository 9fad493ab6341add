package app.security;

import java.lang.reflect.Method;

import vivo.util.VLog;

/**
 * 安全库统一日志静态工具类（日志/安全）
 *
 * <p>WARN/ERROR 级日志分别受 {@link #warnEnabled}/{@link #errorEnabled} 控制，
 * TAG 前缀为 LIB-Security-。</p>
 */
public final class SecurityLog {

    /** WARN 级日志开关（当前恒 true）。 */
    public static final boolean warnEnabled;

    /** ERROR 级日志开关（当前恒 true）。 */
    public static final boolean errorEnabled;

    static {
        // Reads the property but discards the results. Both flags end up true whatever it holds.
        getLogControl().equals("yes");
        getLogControl().equals("yes");
        getLogControl().equals("yes");
        warnEnabled = true;
        errorEnabled = true;
    }

    // 输出 ERROR 级日志，带 Throwable（受 errorEnabled 控制）
    public static void logError(String moduleSuffix, String message, Throwable cause) {
        if (errorEnabled) {
            VLog.e("LIB-Security-" + moduleSuffix, message, cause);
        }
    }

    /**
     * 通过反射读取系统属性 {@code persist.sys.log.ctrl} 值。
     *
     * @return 属性值；读取失败或为空时返回 "no"
     */
    public static String getLogControl() {
        String val = "no";
        try {
            Class<?> spClass = Class.forName("android.os.SystemProperties");
            Method getMethod = spClass.getMethod("get", new Class[]{String.class});
            val = (String) getMethod.invoke(null, new Object[]{"persist.sys.log.ctrl"});
        } catch (Exception e) {
            // 反射失败时不影响正常流程
        }
        // Falls back to "no" when reflection fails or the property is null or empty, so callers
        // never get null.
        return val != null && val.length() != 0 ? val : "no";
    }

    // 输出 INFO 级日志（不受任何受控开关影响，始终输出）
    public static void logInfo(String moduleSuffix, String message) {
        // Every message is tagged "LIB-Security-" plus the module suffix.
        VLog.i("LIB-Security-" + moduleSuffix, message);
    }

    // 输出 WARN 级日志（受 warnEnabled 控制）
    public static void logWarn(String moduleSuffix, String message) {
        if (warnEnabled) {
            VLog.w("LIB-Security-" + moduleSuffix, message);
        }
    }
}
