/*
 * Helpers for keyboard vibration and input method state. One pair of functions converts vibration
 * strength between its saved scale and its UI scale. Each function multiplies or divides by 2 for
 * type 0 and by 3 for other types, and only does so when DeviceUtils reports vibration support.
 * Another function gives a default level per type. A cached check reads the system settings app's
 * meta-data for a vibration switch. A separate check compares this app's input method id with the
 * current default input method.
 */
package vibrator2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.Settings
import android.view.inputmethod.InputMethodInfo
import app.ime.support.CrashReportConfig
import app.util2.DeviceUtils
import app.util2.SystemServices
import appcontext.AppContextHolder
import logging.ExceptionLogger
import app.ime.support.LogHelper

internal object VibratorHelper {
    private const val TAG = "VibratorHelper"
    /**
     * -1 means not checked yet, 1 means the switch exists, and 0 means it is absent or the lookup
     * failed.
     */
    private var switchState = -1

    /**
     * 保存用的震动强度
     * 支持时类型为0乘2，其他乘3
     */
    fun getSaveStrongVibrator(context: Context, alexType: Int, originStrong: Int): Int {
        var fixStrong = originStrong
        if (DeviceUtils.isVibrationSupported(context)) {
            // For example, UI level 3 is saved as 6 for type 0 and as 9 for other types. Without
            // support the value is returned unchanged.
            fixStrong =
                if (alexType == 0) (originStrong * 2) else (originStrong * 3)
        }
        CrashReportConfig.appendIntAndLog(
            StringBuilder("getSaveStrongVibrator originStrong =${originStrong},fixStrong=$fixStrong,alexType="),
            TAG,
            alexType
        )
        return fixStrong
    }

    /**
     * 适配UI界面显示用的震动强度
     * 震动强度公式：类型为0时 (originStrong + 1) / 2，其他 (originStrong + 2) / 3
     */
    fun getUIStrongVibrator(context: Context, alexType: Int, originStrong: Int): Int {
        var fixStrong = originStrong
        if (DeviceUtils.isVibrationSupported(context)) {
            // Rounds up when dividing, so saved 5 with type 0 gives (5+1)/2 = 3, and saved 7 with
            // type 1 gives 9/3 = 3.
            fixStrong = if (alexType == 0) {
                (originStrong + 1) / 2
            } else {
                // Saved 10 maps to 3 here, where the formula would give (10+2)/3 = 4.
                if (originStrong == 10) {
                    3
                } else {
                    (originStrong + 2) / 3
                }
            }
        }
        CrashReportConfig.appendIntAndLog(
            StringBuilder("getUIStrongVibrator originStrong =${originStrong},fixStrong=$fixStrong,alexType="),
            TAG,
            alexType
        )
        return fixStrong
    }

    /**
     * 根据类型获取震动强度
     * 类型为0时拿6（不支持时拿11），其他都拿4
     */
    fun getStrongLevelForType(alexType: Int, context: Context): Int {
        return if (alexType == 0) {
            if (DeviceUtils.isVibrationSupported(context)) 6 else 11
        } else {
            4
        }
    }

    /**
     * 是否有系统震动开关
     */
    fun hasSysVibratorSwitch(): Boolean {
        // The settings app is queried only while the state is still -1. After that, the cached 0
        // or 1 is returned directly.
        if (switchState == -1) {
            val context = AppContextHolder.instance!!
            try {
                val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(
                    "com.android.settings", PackageManager.GET_META_DATA
                )
                val metaData: Bundle? = appInfo.metaData
                // If the meta-data is null, the state stays -1, so the next call queries again.
                if (metaData != null) {
                    val showVibratorSwitch = metaData.getBoolean(
                        "vivo.settings.support.INNER_INPUT_KEY_FEEDBACK",
                        false
                    )
                    switchState = if (showVibratorSwitch) 1 else 0
                }

            } catch (e: Exception) {
                // Any failure, including a missing settings package, caches 0 and so reports no
                // switch.
                switchState = 0
            }
        }
        LogHelper.logInt(
            switchState,
            "hasSysVibratorSwitch showVibratorSwitch =",
            TAG
        )
        return switchState == 1
    }

    /**
     * 判断输入法是不是当前的系统输入法
     */
    fun isSysDefaultIme(context: Context): Boolean {
        var isCurrentImeOfCurrentUser = false
        val inputMethodManager = SystemServices.getInputMethodManager()
        val inputMethodInfos = inputMethodManager.inputMethodList
        // An empty input method list returns false without reading the setting.
        if (inputMethodInfos.isNotEmpty()) {
            val appPackageName = context.packageName
            var sysInputMethodInfo: InputMethodInfo? = null
            try {
                // Uses the first input method whose package matches this app. A thrown exception
                // leaves it null, which gives false.
                for (imi in inputMethodManager.inputMethodList) {
                    if (appPackageName == imi.packageName) {
                        sysInputMethodInfo = imi
                        break
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.appendMessageAndLog(
                    e,
                    StringBuilder("getInputMethodInfoOf:"),
                    "UncachedInputMethodManagerUtils"
                )
                sysInputMethodInfo = null
            }
            val curInputMethodId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            // True only when this app's input method id equals the DEFAULT_INPUT_METHOD value in
            // secure settings.
            isCurrentImeOfCurrentUser =
                sysInputMethodInfo != null && sysInputMethodInfo.id == curInputMethodId
        }
        CrashReportConfig.logBooleanWithTag("isSysDefaultIme isCurrentImeOfCurrentUser =", TAG, isCurrentImeOfCurrentUser)
        return isCurrentImeOfCurrentUser
    }
}
