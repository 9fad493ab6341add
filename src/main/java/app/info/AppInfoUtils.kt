/*
 * Reads device facts for the app: the device type, queried once and then cached in a public field,
 * and a boolean flag from a package's manifest metadata. Both methods catch any exception, log it
 * and return a fallback instead of throwing.
 */
package app.info

import android.content.Context
import android.content.pm.PackageManager
import android.util.FtDeviceInfo
import com.vivo.ai.gpt.kit.core.utils.KitLogUtils

object AppInfoUtils {

    // 缓存的设备类型
    var deviceType: kotlin.String = ""

    /**
     * 获取FT设备类型，未获取到时再次查询
     */
    fun getDeviceType2(): kotlin.String? {
        // The query runs only while the cache is empty, so a failed or empty result is retried on
        // the next call.
        if (deviceType.isEmpty()) {
            try {
                deviceType = FtDeviceInfo.getDeviceType()
            } catch (e: java.lang.Exception) {
                KitLogUtils.e("AppInfoUtils", "getDeviceType error")
            }
        }
        KitLogUtils.d("AppInfoUtils", "getDeviceType $deviceType")
        // The "phone" fallback is returned but not stored, so the cache stays empty and the next
        // call queries again.
        return deviceType.ifEmpty { "phone" } // 默认 phone
    }

    fun getMetaDataBoolean(context: Context, packageName: kotlin.String?, key: kotlin.String?): Boolean {
        var retValue = false
        try {
            val packageManager = context.packageManager
            val applicationInfo =
                packageManager.getApplicationInfo(packageName!!, PackageManager.GET_META_DATA)
            val metaData = applicationInfo.metaData
            if (metaData != null) {
                // A missing key or a non-boolean value yields the default false.
                retValue = metaData.getBoolean(key, false)
            }
        } catch (e: java.lang.Exception) {
            KitLogUtils.e("AppInfoUtils", "getMetaDataBool $packageName:$key error, " + e.message)
        }
        return retValue
    }
}
