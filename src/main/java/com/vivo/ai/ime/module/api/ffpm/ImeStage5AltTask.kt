/*
 * Calls the owner's showIme with stage 5 and no tag.
 */
package com.vivo.ai.ime.module.api.ffpm

class ImeStage5AltTask(
    private val owner: ImeUsageReporter
) : () -> Unit {

    override fun invoke() {
        owner.showIme(5, null)
    }
}
