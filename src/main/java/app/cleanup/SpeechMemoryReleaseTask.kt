/*
 * Passes ReleaseTask a fixed delay of 3 * 60 * 1000 = 180000 ms, and when run hands speech cleanup
 * off as a DelayedTask(10).
 */
package app.cleanup

import android.os.Handler

import app.threading.HandlerHub
import app.theme.tint.DelayedTask
import app.util2.LogUtil2

/**
 * 执行 语音相关 单例资源释放
 */
class SpeechMemoryReleaseTask(handler: Handler) :
    ReleaseTask(handler, 3 * 60 * 1000L) {
    val taskName: String = "SpeechMemoryReleaseTask"

    override fun doTask() {
        LogUtil2.logInfo(taskName, "doTask SpeechMemoryReleaseTask clear")
        // The work is posted to the background handler rather than run inline, so doTask returns
        // at once.
        HandlerHub.instance.backgroundHandler.post(DelayedTask(10))
    }
}
