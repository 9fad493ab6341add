package com.vivo.ai.ime.setting.view.splitchoice

import app.util2.AppLogger
import shared.ime.engine.core.module.api.keyboard.model.ImeConfig
import shared.ime.engine.core.module.api.keyboard.config.ConfigListener

class ConfigChangedListener : ConfigListener {
    /**
     * Only logs the showing flag; it does not change any state.
     */
    override fun onConfigChanged(config: ImeConfig) {
        AppLogger.logState(
            config.splitConfig.showing,
            "onConfigChanged splitAndChoiceBar:",
            "SplitAndChoiceBar"
        )
    }
}
