package device

import com.vivo.ai.ime.ui.panel.view.InputMethodModeView

/** What the device decides for the keyboard: its default input mode. */
object DeviceInfo {
    @JvmStatic
    fun getDefaultMode(): Int = InputMethodModeView.defaultMode
}
