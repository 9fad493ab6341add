/*
 * Decides whether the input method may read SMS verification codes by checking three sources in
 * turn: the app's system status, a metadata flag in the com.android.mms package, and a system
 * setting. Any check that passes returns true at once and skips the rest. A lookup that fails
 * counts as false for its own step. So a missing package falls through to the setting, and an
 * unreadable setting yields true.
 */
package app.refresh;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import app.ime.support.CrashReportConfig;
import app.util2.SystemUtils;

import util.path.MiscUtils;

public final class SmsVerifyCodeChecker {

    /**
     * 判断输入法是否可以读取短信验证码
     * <p>
     * 检测逻辑:
     * <ol>
     *   <li>系统应用直接返回true</li>
     *   <li>短信应用声明支持输入法查询验证码时返回true</li>
     *   <li>否则查询系统验证码保护开关</li>
     *   <li>开关关闭返回true</li>
     *   <li>开关开启返回false</li>
     * </ol>
     *
     * @param context 应用上下文
     * @return 可以读取验证码返回true，否则返回false
     */
    public static boolean isVerifyCodeProtectionOff(Context context) {

        if (SystemUtils.isSystemApp(context)) {
            return true;
        }

        boolean supportProtection;
        try {
            ApplicationInfo info =
                    context.getPackageManager()
                            .getApplicationInfo("com.android.mms", PackageManager.GET_META_DATA);

            // Bundle.getInt returns 0 for an absent key, so only an explicit value of 1 counts as
            // support.
            supportProtection =
                    info != null
                            && info.metaData != null
                            && info.metaData.getInt("vivo_support_joviinputmethod_query_verifycode")
                            == 1;
        } catch (PackageManager.NameNotFoundException e) {
            supportProtection = false;
        }
        CrashReportConfig.logBooleanWithTag(
                "isVerifyCodeSupportIME = ", "SmsSecureUtils", supportProtection);
        if (supportProtection) {
            return true;
        }

        // 检查系统验证码保护开关
        boolean protectionEnabled;
        // Settings.System.getInt without a default throws when the setting is absent. That, like
        // any other exception, counts as switch off.
        try {
            protectionEnabled = Settings.System
                    .getInt(context.getContentResolver(), "verify_code_protected_enable") == 1;
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder("getVerifyCodeSwitchState:stacktrace:");
            MiscUtils.logStackTrace(e, builder, "SmsSecureUtils");
            protectionEnabled = false;
        }
        CrashReportConfig.logBooleanWithTag(
                "getVerifyCodeSwitchState = ", "SmsSecureUtils", protectionEnabled);
        // Example: for a non-system app without the metadata flag, a setting of 1 returns false,
        // while 0 or an absent setting returns true.
        return !protectionEnabled;
    }
}
