/*
 * Calls onKernelLoad on the given CoreEventManager with fixed reason 12.
 */
package com.vivo.ai.ime.module.api.ffpm

class KernelLoadReason12Task(
    private val owner: CoreEventManager
) : () -> Unit {

    override fun invoke() {
        owner.onKernelLoad(12)
    }
}
