package com.vivo.ai.ime.ui.dialog

import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.vivo.ai.ime.setting.ImeSettings

/** The speech correction switch of the quick voice settings: its state is kept in the settings. */
class SpeechCorrectSwitchListener : VLoadingMoveBoolButton.d {
    override fun d(view: VLoadingMoveBoolButton?, isOn: Boolean) {
        ImeSettings.Store.Config.setBooleanValue("speech_correct", isOn)
    }
}
