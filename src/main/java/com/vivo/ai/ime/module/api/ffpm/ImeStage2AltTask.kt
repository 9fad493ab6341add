/*
 * Calls the owner's showIme with stage 2 and no tag.
 */
package com.vivo.ai.ime.module.api.ffpm

class ImeStage2AltTask(
    private val owner: ImeUsageReporter
) : () -> Unit {

    override fun invoke() {
        owner.showIme(2, null)
    }
}
