/*
 * Handles user drags on the key feedback volume seek bar. Each step compares the new tick level
 * with the saved volume, and notifies device state and the navigation bar when sound turns on or
 * off. It also remembers the last nonzero level and plays a sample at the new level. The volume is
 * saved only when tracking stops.
 */
package app.keyfeedback.present

import com.torviria.widget.vgearseekbar.VGearSeekbarCompat
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.keyfeedback.KeyFeedbackView
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ChineseAssociateConfig
import app.util2.LogUtil2
import app.util2.NavigationBarUtils

class SoundSeekBarListener(val keyFeedbackView: KeyFeedbackView) : VGearSeekbarCompat.e_2 {

    override fun onProgressChanged(seekBar: VGearSeekbarCompat, progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // The saved value, which this listener writes only in onStopTrackingTouch.
            val preVolume = SkinManager.getInstance().readSoundVolume()
            val curVolume = keyFeedbackView.volumeSeekBar.currentTickLevel
            LogUtil2.logInfo("KeyFeedbackView", "onProgressChanged volume preVolume=$preVolume curVolume=$curVolume")

            // the sound switched between off and on
            if ((curVolume == 0 && preVolume != 0) || (curVolume != 0 && preVolume == 0)){
                JoviDeviceStateManager.instance.postInputSoundSetting(curVolume)
                NavigationBarUtils.notifySoundSwitchChanged(curVolume, keyFeedbackView.context)
            }
            // Zero is not recorded, so the last audible level survives muting.
            if (curVolume > 0) {
                ChineseAssociateConfig.instance.setLastVoiceSoundScale(curVolume)
            }
            SkinManager.getInstance().playDefaultSound(curVolume)
        }
    }

    override fun onStartTrackingTouch(seekBar: VGearSeekbarCompat) {
    }

    override fun onStopTrackingTouch(seekBar: VGearSeekbarCompat) {
        keyFeedbackView.updateSeekBar(keyFeedbackView.volumeSeekBar, keyFeedbackView.volumeSeekBar.currentTickLevel)
        SkinManager.getInstance().saveSoundVolume(keyFeedbackView.volumeSeekBar.currentTickLevel, true)
    }


}
