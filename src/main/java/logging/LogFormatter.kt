package logging

import android.util.Log

/** Logs a message followed by one value, under a tag. */
object LogFormatter {
    @JvmStatic
    fun logIntValue(value: Int, message: String, tag: String) {
        Log.i(tag, message + value)
    }

    @JvmStatic
    fun logBoolean(message: String, tag: String, value: Boolean) {
        Log.i(tag, message + value)
    }

    @JvmStatic
    fun logWithFlag(message: String, flag: Boolean, tag: String) {
        Log.i(tag, message + flag)
    }
}
