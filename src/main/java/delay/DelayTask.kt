package delay

/**
 * A task that runs after a delay; its [Callback] is told when the task has finished.
 */
class DelayTask {

    /** Told once the delayed task has finished. */
    fun interface Callback {
        fun onFinish()
    }
}
