package worker

import android.os.Handler
import android.os.HandlerThread

/** A background looper thread for the application's start-up work; one is created at start. */
class WorkerHandlerHolder {
    companion object {
        @Volatile
        @JvmField
        var instance: WorkerHandlerHolder? = null
    }

    private val thread = HandlerThread("ime-worker").apply { start() }

    @JvmField
    val handler = Handler(thread.looper)
}
