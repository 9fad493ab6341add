package app.util2

import android.os.Trace

/** Marks sections of work in the system trace. */
object TraceUtils {
    @JvmStatic
    fun begin(name: String) = Trace.beginSection(name)

    /** Closes the section that [begin] opened on this thread; [traceTag] names the trace it was in. */
    @JvmStatic
    fun end(name: String, traceTag: Long) = Trace.endSection()
}
