package cleanup

import java.util.concurrent.atomic.AtomicInteger

/**
 * The clean-up after an endless loop was detected: the process ends itself in the background,
 * unless a service binding is in progress.
 */
class CleanupTask {
    companion object {
        private val bindings = AtomicInteger()

        /** Whether a service binding is in progress. */
        @JvmStatic
        fun inBind(): Boolean = bindings.get() > 0
    }
}
