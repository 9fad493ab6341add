/*
 * Calls onKernelLoad on the given CoreEventManager with fixed reason 5.
 */
package com.vivo.ai.ime.module.api.ffpm

class KernelLoadReason5Task(
    private val owner: CoreEventManager
) : () -> Unit {

    override fun invoke() {
        owner.onKernelLoad(5)
    }
}
