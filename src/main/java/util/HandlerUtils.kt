package util

import android.os.Handler
import android.os.Looper

/** The handler of the main thread, for work posted there. */
object HandlerUtils {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
}
