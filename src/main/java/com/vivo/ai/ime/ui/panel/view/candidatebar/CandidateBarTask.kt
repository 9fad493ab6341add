package com.vivo.ai.ime.ui.panel.view.candidatebar

/**
 * Posted to the main thread with a result for target. Kind 1: target is the upgrade helper's
 * set-up callback, called with whether the set-up succeeded.
 */
class CandidateBarTask(
    private val target: Any,
    private val success: Boolean,
    private val kind: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            1 -> (target as (Boolean) -> Any?).invoke(success)
        }
    }
}
