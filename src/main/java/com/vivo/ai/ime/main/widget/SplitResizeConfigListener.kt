/*
 * Observes config changes and resets the resize session, with both flags false, whenever the show
 * info has changed.
 */
package com.vivo.ai.ime.main.widget

import ime.config.ImeConfig
import ime.config2.ConfigObserver

class SplitResizeConfigListener(val manager: ResizeSession) : ConfigObserver {

    override fun getKey(): String {
        return "SplitResizeManager";
    }

    override fun onConfigChanged(config: ImeConfig) {
        if (config.showInfo.isChanged) {
            manager.resetState(false, false)
        }
    }
}
