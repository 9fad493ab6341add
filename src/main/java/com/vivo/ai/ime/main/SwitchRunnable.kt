/*
 * Runs the given action according to type. Type 0 hands it to ExtractedTextFetchManager, types 1
 * to 3 require a non-null action, and others tolerate null.
 */
package com.vivo.ai.ime.main

class SwitchRunnable(
    private val action: (() -> Unit)?,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> ExtractedTextFetchManager.invokeClearCallback(action)
            1 -> action!!.invoke()
            2 -> action!!.invoke()
            3 -> action!!.invoke()

            else -> action?.invoke()
        }
    }
}
