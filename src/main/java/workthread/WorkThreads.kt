package workthread

import android.os.Handler
import android.os.HandlerThread

/** A background thread for work that must not run on the main thread. */
class WorkThreads private constructor() {
    private val thread = HandlerThread("ime-work").apply { start() }

    val handler: Handler = Handler(thread.looper)

    companion object {
        @JvmStatic
        val instance: WorkThreads by lazy { WorkThreads() }
    }
}
