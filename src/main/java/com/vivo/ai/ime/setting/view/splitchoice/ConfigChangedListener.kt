/*
 * Registers under the key "SplitAndChoiceBar" and logs the split bar's showing flag each time the
 * IME config reports a change.
 */
package com.vivo.ai.ime.setting.view.splitchoice

import app.util2.AppLogger
import ime.config.ImeConfig
import ime.config2.ConfigObserver as ConfigListener

class ConfigChangedListener : ConfigListener {
    override fun getKey(): String = "SplitAndChoiceBar"

    override fun onConfigChanged(config: ImeConfig) {
        AppLogger.logState(
            config.splitConfig.showing,
            "onConfigChanged splitAndChoiceBar:",
            "SplitAndChoiceBar"
        )
    }
}
