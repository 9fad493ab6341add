package fastinput

import app.util2.NavigationBarUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager

/** The system's quick input method switch ("fast input"): on or off, read again once its cache is reset. */
object FastInputSwitch {
    @JvmStatic
    fun isOn(): Boolean {
        val state = JoviDeviceStateManager.Holder.instance
        if (state.fastInputSwitchCache.isStale()) {
            state.updateFastInputSwitchSetting(NavigationBarUtils.getQuickSwitchMode(state.contextRef?.get()))
        }
        return state.fastInputSwitchCache.getValue() == 1
    }
}
