package inputswitch

import android.util.FtFeature

/** Whether the system offers quick switching between input methods. */
object InputSwitchSupport {
    @JvmStatic
    fun isSupported(): Boolean = FtFeature.isFeatureSupport("vivo.software.inputmethod.quickswitch")
}
