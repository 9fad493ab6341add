package app.cleanup

import android.os.Handler
import app.keyboard.cache.SoftKeyboardCache

/** Frees the process's memory while the keyboard is away: kind 0 drops the cached keyboards, kind 1 collects garbage. */
class ProcessReleaseTask(val kind: Int, delayTime: Long, handler: Handler) : ReleaseTask(handler, delayTime) {
    override fun doTask() {
        if (kind == 0) {
            SoftKeyboardCache.InstanceHolder.instance.recycleOnMainThread()
        } else {
            Runtime.getRuntime().gc()
        }
    }
}
