/*
 * Calls showIme on the owner with stage 2 and a null tag.
 */
package com.vivo.ai.ime.module.api.ffpm

class ImeStage2Task(
    private val owner: ImeUsageReporter
) : () -> Unit {

    override fun invoke() {
        owner.showIme(2, null)
    }
}
