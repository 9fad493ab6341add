package app.cleanup

import android.os.Handler
import app.util2.LogUtil2

/** Marks, on the abnormal-state thread, that the keyboard stayed away long enough for the cleanups to run. */
class AbnormalStateReleaseTask(handler: Handler, delayTime: Long) : ReleaseTask(handler, delayTime) {
    override fun doTask() {
        LogUtil2.logInfo("AbnormalStateReleaseTask", "keyboard away ${delayTime}ms")
    }
}
