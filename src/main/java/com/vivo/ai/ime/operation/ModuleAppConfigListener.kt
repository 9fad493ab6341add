/*
 * Reacts to IME config changes under the module's TAG key. Whenever the new config has showInfo
 * enabled, it posts a DelayedTask built with 14 to the operationTask poster.
 */
package com.vivo.ai.ime.operation

import app.theme.tint.DelayedTask
import ime.config.ImeConfig
import ime.config2.ConfigObserver
import startup.ViewPoster

class ModuleAppConfigListener: ConfigObserver{
    override fun getKey(): String {
        return ModuleApp.TAG
    }

    override fun onConfigChanged(config: ImeConfig) {
        if (config.showInfo.enabled) {
            ViewPoster.Holder.instance.post(DelayedTask(14), "operationTask")
        }
    }
}
