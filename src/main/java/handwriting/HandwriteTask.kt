package handwriting

/**
 * A handwriting job that was posted to run later; [execute] runs it.
 */
class HandwriteTask(private val action: Runnable) {

    fun execute() {
        action.run()
    }
}
