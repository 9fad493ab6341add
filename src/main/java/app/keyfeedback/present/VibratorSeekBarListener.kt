/*
 * Handles user drags on the key feedback vibration seek bar. The tick level is scaled first: when
 * the device reports vibration support, it is multiplied by 2 if getAlexType returns 0 and by 3
 * otherwise. Both callbacks apply the same scaling, so the previewed and saved strengths use the
 * same units. During a drag, the scaled strength is compared with the saved one, an off/on switch
 * is notified, the last nonzero strength is kept and a vibration is played. The strength is saved
 * only when tracking stops.
 */
package app.keyfeedback.present

import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.keyfeedback.KeyFeedbackView
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ChineseAssociateConfig
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils

class VibratorSeekBarListener(val keyFeedbackView: KeyFeedbackView) : VGearSeekbarCompat.e_2 {

    override fun onProgressChanged(seekBar: VGearSeekbarCompat, progress: Int, fromUser: Boolean) {
        if (fromUser) {

            val originStrong = keyFeedbackView.vibrationSeekBar.currentTickLevel
            val alexType = KeyFeedbackView.getAlexType(keyFeedbackView)
            // scale the tick level up on devices with a stronger vibration range
            val fixStrong = if (DeviceUtils.isVibrationSupported(keyFeedbackView.context)) {
                // For example, tick level 3 gives 6 when alexType is 0 and 9 otherwise. Level 0
                // stays 0, so the off/on check below still sees zero.
                if (alexType == 0) originStrong * 2 else originStrong * 3
            } else {
                originStrong
            }
            LogUtil2.logInfo(
                "VibratorHelper",
                "getSaveStrongVibrator originStrong =$originStrong,fixStrong=$fixStrong,alexType=$alexType"
            )
            val curStrong = fixStrong
            // The saved value is in the scaled units written by onStopTrackingTouch, so scaled is
            // compared with scaled.
            val preStrong = SkinManager.getInstance().readVibrator()

            LogUtil2.logInfo("KeyFeedbackView", "onProgressChanged strong preStrong=$preStrong curStrong=$curStrong")

            // the vibration switched between off and on
            if ((curStrong == 0 && preStrong != 0) || (curStrong != 0 && preStrong == 0)){
                JoviDeviceStateManager.instance.postInputVibratorSetting(curStrong)
                NavigationBarUtils.notifyVibratorSwitchChanged(curStrong, keyFeedbackView.context)
            }
            if (curStrong > 0) {
                // Zero is not recorded, so the last felt strength survives switching vibration
                // off.
                ChineseAssociateConfig.instance.setLastVibratorScale(curStrong)
            }
            SkinManager.getInstance().playVibrator(curStrong, true)
        }
    }

    override fun onStartTrackingTouch(seekBar: VGearSeekbarCompat) {
    }

    override fun onStopTrackingTouch(seekBar: VGearSeekbarCompat) {
        val currentTickLevel = keyFeedbackView.vibrationSeekBar.currentTickLevel
        keyFeedbackView.updateSeekBar(
            keyFeedbackView.vibrationSeekBar, currentTickLevel
        )
        val alexType = KeyFeedbackView.getAlexType(keyFeedbackView)
        // This repeats the scaling in onProgressChanged, so changing one requires the same change
        // to the other.
        val fixStrong = if (DeviceUtils.isVibrationSupported(keyFeedbackView.context)) {
            if (alexType == 0) currentTickLevel * 2 else currentTickLevel * 3
        } else {
            currentTickLevel
        }
        LogUtil2.logInfo(
            "VibratorHelper",
            "getSaveStrongVibrator originStrong =$currentTickLevel,fixStrong=$fixStrong,alexType=$alexType"
        )
        SkinManager.getInstance().saveVibrator(fixStrong, true)
    }


}
