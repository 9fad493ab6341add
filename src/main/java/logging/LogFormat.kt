package logging

import app.util2.LogUtil2

/**
 * Info lines made of a message and the values it names, e.g. logInt(3, "ftype = ", tag) logs
 * "ftype = 3" under tag.
 */
object LogFormat {
    @JvmStatic
    fun logInt(value: Int, msg: String, tag: String) = LogUtil2.logInfo(tag, msg + value)

    @JvmStatic
    fun logCount(count: Int, msg: String, tag: String) = LogUtil2.logInfo(tag, msg + count)

    /** Logs "first<int>second<bool>", e.g. "customHeight:120 config:true". */
    @JvmStatic
    fun logIntAndBoolean(first: String, second: String, tag: String, flag: Boolean, value: Int) =
        LogUtil2.logInfo(tag, first + value + second + flag)
}
