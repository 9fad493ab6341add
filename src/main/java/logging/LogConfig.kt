package logging

import android.util.Log

/** Which tags log at debug level: those that the system's log properties enable. */
class LogConfig {
    fun isLoggable(tag: String): Boolean = Log.isLoggable(tag, Log.DEBUG)

    object Holder {
        @JvmField
        val INSTANCE = LogConfig()
    }
}
