/*
 * Calls the owner's showIme with stage 3 and tag ime.onCreate.
 */
package com.vivo.ai.ime.module.api.ffpm

class ImeStage3Task(
    private val owner: ImeUsageReporter
) : () -> Unit {

    override fun invoke() {
        owner.showIme(3, "ime.onCreate")
    }
}
