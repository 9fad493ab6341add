package app.cleanup

import android.os.Handler

/** Cleanup that runs delayTime ms after it is armed on its handler, unless it is taken off again first. */
abstract class ReleaseTask(val handler: Handler, val delayTime: Long) {
    val runnable = Runnable { doTask() }

    abstract fun doTask()

    /** Arms the task; one armed before is replaced, so it runs once, delayTime ms after the last call. */
    fun execute() {
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayTime)
    }
}
