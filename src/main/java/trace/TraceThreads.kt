package trace

import android.os.Handler
import android.os.HandlerThread

/** The threads of performance tracing: the main trace thread (with its handler) and a worker. */
class TraceThreads {
    companion object {
        @JvmField
        val instance = TraceThreads()
    }

    /** A tracing thread and, once the thread runs, its handler. */
    class Trace(name: String) {
        @JvmField
        val handlerThread = HandlerThread(name)

        @JvmField
        var handler: Handler? = null
    }

    @JvmField
    val mainTrace = Trace("trace-main")

    @JvmField
    val workerThread = HandlerThread("trace-worker")
}
