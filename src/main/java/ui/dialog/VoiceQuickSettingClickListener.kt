/*
 * Click handler for VoiceQuickSetting, chosen by from. Either branch dismisses the dialog first,
 * then tells the listener the new state with false: state 1 when from is 0, and state 3 for any
 * other value.
 */
package ui.dialog

import android.view.View
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting

class VoiceQuickSettingClickListener(
    private val setting: VoiceQuickSetting,
    private val from: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (from) {
            0 -> {
                setting.apply {
                    dismissDialog()
                    listener.onStateChanged(1, false)
                }
            }
            else -> {
                setting.apply {
                    dismissDialog()
                    listener.onStateChanged(3, false)
                }
            }
        }
    }

}
