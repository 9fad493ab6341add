package location

import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable

/**
 * Runs a follow-up that was posted by id: 8 runs the once-a-day report check of its target
 * again (the check that posted it), any other id does nothing.
 */
class FollowUpRunnable(private val id: Int, private val target: Any) : Runnable {
    override fun run() {
        if (id == 8) {
            DelayedActionRunnable(27, target).run()
        }
    }
}
