/*
 * Calls onKernelLoad on the given CoreEventManager with fixed reason 10.
 */
package com.vivo.ai.ime.module.api.ffpm

class KernelLoadReason10Task(
    private val owner: CoreEventManager
) : () -> Unit {

    override fun invoke() {
        owner.onKernelLoad(10)
    }
}
