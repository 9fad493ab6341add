/*
 * Calls showIme on the owner with stage 5 and a null tag.
 */
package com.vivo.ai.ime.module.api.ffpm

class ImeStage5Task(
    private val owner: ImeUsageReporter
) : () -> Unit {

    override fun invoke() {
        owner.showIme(5, null)
    }
}
