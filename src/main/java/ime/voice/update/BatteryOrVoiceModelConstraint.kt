/*
 * Evaluates either offline voice readiness or power state and maps the outcome to 0 or -1, reading
 * the voice setting, the voice config manager, power-save mode and the battery service.
 */
package ime.voice.update

import android.content.Context
import android.os.BatteryManager
import app.util2.SystemUtils
import com.xiaojinzi.component.Component
import constraint.Constraint
import voice.VoiceSettings.isOfflineVoiceEnabled as isVoiceAvailable
import voice.VoiceConfigManager

/**
 * Mode 0 checks the offline voice model, any other mode the battery level.
 * Returns 0 when the check passes and -1 otherwise.
 */
class BatteryOrVoiceModelConstraint(private val mode: Int) : Constraint() {

    override fun check(): Int {
        return when (mode) {
            0 -> { // offline voice dds voice model is ready
                val isVoiceAvailable = isVoiceAvailable()
                val voiceOfflineInfo = VoiceConfigManager.instance.getVoiceOfflineInfo()
                val isVersionAvailable = voiceOfflineInfo.versionCode > 0
                // Both conditions are required: a version code of 0 fails even while offline voice
                // is enabled.
                if (isVoiceAvailable && isVersionAvailable) 0 else -1
            }

            else -> {
                if (!SystemUtils.isSuperPowerSaveOn()) {
                    val batteryManager: BatteryManager? = Component.getApplication().getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
                    val level: Int = batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) ?: 0
                    if (level > 30) {
                        0
                    } else {
                        -1
                    }
                } else {
                    -1
                }
            }
        }
    }

}
