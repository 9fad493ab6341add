package deviceid

import android.os.Build
import app.util2.SystemPropertyUtils

/**
 * What ImeUtils.getImei keeps between calls: the IMEI found last, the placeholder given when none
 * can be read, and how often a cached placeholder may be looked up again; with the platform facts
 * that pick the lookup (a system build reads the telephony service's binder, a multi-SIM build
 * the vendor's multi-SIM manager).
 */
object DeviceIdState {
    var imei: String? = null
    const val defaultImei = "000000000000000"
    var retryCount = 0
    const val maxRetryCount = 3
    var useTelephonyService = false
    val isMultiSim: Boolean by lazy {
        SystemPropertyUtils.get("persist.radio.multisim.config", "") in setOf("dsds", "dsda", "tsts")
    }
    val isMtkPlatform: Boolean by lazy { Build.HARDWARE.startsWith("mt") }
}
