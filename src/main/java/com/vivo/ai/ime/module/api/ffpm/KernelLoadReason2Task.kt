/*
 * Calls onKernelLoad on the given CoreEventManager with fixed reason 2.
 */
package com.vivo.ai.ime.module.api.ffpm

class KernelLoadReason2Task(
    private val owner: CoreEventManager
) : () -> Unit {

    override fun invoke() {
        owner.onKernelLoad(2)
    }
}
