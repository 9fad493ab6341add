/*
 * Handles two toggles of the skin setting activity, chosen by mode. Mode 0 hides the keyboard or
 * brings it back. Any other mode switches key sound between mute and the last saved volume. It
 * pushes the new level to the seek bar, the saved sound config, SkinManager,
 * JoviDeviceStateManager and ContextFlagChecker.
 */
package com.vivo.ai.ime.mechanicalskin

import android.view.View
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.ImeSettings
import app.util2.ContextFlagChecker
import ime.present.ImeController
import sound.SoundVolumeState

/**
 * @param activity target activity
 * @param mode value 0 means toggle the soft keyboard, others means toggle the key sound between muted and the last volume
 */
class SkinSettingClickListener (private val activity: MechanicalSkinSettingActivity, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (activity.isKeyboardShowing) {
                    // The panel and IME are hidden only if the IME window is actually shown.
                    // restoreKeyboard runs in both cases.
                    if (ImeController.Companion.Holder.instance.isIMEWindowShown) {
                        activity.dismissSkinPanel()
                        ImeController.Companion.Holder.instance.hideIME(0)
                    }
                    activity.restoreKeyboard()
                } else {
                    ImeController.Companion.Holder.instance.hideIME(0)
                    // SkinSettingLoadTask mode 0 finishes the activity, and it runs 200 ms after
                    // the IME is hidden.
                    activity.uiHandler.postDelayed(SkinSettingLoadTask(activity, 0), 200)
                }
            }
            else -> {
                // Example: a tick level of 3 gives 0, which mutes. A tick level of 0 gives the
                // last voice sound scale, for instance 5, which restores it.
                val soundRes = when (activity.mVoiceSeekBar.currentTickLevel > 0) {
                    true -> 0
                    else -> ImeSettings.Companion.Holder.instance.getLastVoiceSoundScale()
                }
                activity.setSeekBarLevel(
                    activity.mVoiceSeekBar, soundRes
                )
                val state = SoundVolumeState.of(activity.appContext)
                state.volume = soundRes
                activity.saveSoundConfig(state)
                SkinManager.getInstance().saveSoundVolume(soundRes, false)
                JoviDeviceStateManager.Holder.instance.onInputSoundChanged(soundRes)
                ContextFlagChecker.applyVolume(soundRes, activity)
            }
        }
    }
}
