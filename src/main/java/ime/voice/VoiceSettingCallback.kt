/*
 * Maps state changes from the voice quick-setting dialog to actions. State -1 syncs the voice
 * switch with the flag, and state 4 updates state 1 with the flag. Every other state hides the
 * keyboard and opens the voice setting screen through the router, ignoring the flag. The
 * settingdialog extra is 1 for state 2, 2 for state 1 and 0 otherwise, and only state 2 records
 * the launch time.
 */
package ime.voice

import android.content.Context
import android.content.Intent
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting
import com.xiaojinzi.component.impl.Router
import ime.present.ImeController
import voice.VoiceSettings

class VoiceSettingCallback(private val context: Context) : VoiceQuickSetting.OnStateChangeListener {
    override fun onStateChanged(state: Int, flag: Boolean) {
        when(state){
            -1 -> {
                VoiceSettings.syncSwitch(flag)
            }
            4 -> {
                VoiceSettings.updateState(1, flag)
            }
            2 -> {
                ImeController.ImeApiHolder.Holder.instance.hideIME(0)
                Router.with(context)
                    .hostAndPath("Setting/VoiceSettingActivity")
                    .addIntentFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    .putInt("settingdialog", 1)
                    .putBoolean("isHighLight", false)
                    .putString("typeContent", "")
                    .navigate()
                // The time is stored in epoch milliseconds under DOWNLOAD_SHOW_TIME, and only this
                // state-2 path writes it.
                val currentTimeMillis = System.currentTimeMillis()
                ImeSettings.Preferences.Holder.instance.setLongValue("DOWNLOAD_SHOW_TIME", currentTimeMillis)
            }
            else -> {
                ImeController.ImeApiHolder.Holder.instance.hideIME(0)
                // This branch serves state 1 and every unlisted state; state 1 sends settingdialog
                // 2, while any other state, such as 0 or 3, sends 0.
                Router.with(context)
                    .hostAndPath("Setting/VoiceSettingActivity")
                    .addIntentFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK,
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    .putInt("settingdialog", if (state == 1) 2 else 0)
                    .putBoolean("isHighLight", false)
                    .putString("typeContent", "")
                    .navigate()
            }
        }
    }
}
