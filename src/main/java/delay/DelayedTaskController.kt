package delay

import android.os.Handler
import java.util.ArrayDeque

/**
 * Hands a pending result on after [delayMillis] on [handler]; with nothing pending, the result
 * (null) is reported to the [callback] at once.
 */
class DelayedTaskController(
    @JvmField val handler: Handler?,
    @JvmField val delayMillis: Long,
    private val callback: Callback
) {
    /** Told of the result. */
    fun interface Callback {
        fun onResult(result: Any?)
    }

    /** Reports [result] to the callback. */
    fun notifyResult(result: Any?) {
        callback.onResult(result)
    }

    companion object {
        private val pending = ArrayDeque<Any>()

        /** The first pending result, taken off the queue when [remove] is set; null when none. */
        @JvmStatic
        @Synchronized
        fun obtain(remove: Boolean): Any? = if (remove) pending.pollFirst() else pending.peekFirst()
    }
}
