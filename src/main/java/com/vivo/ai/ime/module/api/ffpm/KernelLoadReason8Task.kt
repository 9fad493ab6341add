/*
 * Calls onKernelLoad on the given CoreEventManager with fixed reason 8.
 */
package com.vivo.ai.ime.module.api.ffpm

class KernelLoadReason8Task(
    private val owner: CoreEventManager
) : () -> Unit {

    override fun invoke() {
        owner.onKernelLoad(8)
    }
}
