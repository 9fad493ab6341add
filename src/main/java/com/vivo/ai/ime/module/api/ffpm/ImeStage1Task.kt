/*
 * Calls the owner's showIme with stage 1 and tag ime.onCreate.
 */
package com.vivo.ai.ime.module.api.ffpm

class ImeStage1Task(
    private val owner: ImeUsageReporter
) : () -> Unit {

    override fun invoke() {
        owner.showIme(1, "ime.onCreate")
    }
}
