/*
 * Reports a hide-IME event with the fixed reason 1 through PluginAgent.aop, then logs it.
 */
package com.vivo.ai.ime.module.api.ffpm

import com.vivo.ai.ime.vcodeless.PluginAgent

class HideImeTask(
    private val owner: ImeUsageReporter
) : () -> Unit {

    override fun invoke() {
        PluginAgent.aop("10123", "HideIme", null, owner, arrayOf<Any>(1))
        ImeUsageReporter.logEvent("hideIme reason =1", false)
    }
}
