package log

import app.util2.LogUtil2

object TaggedLog {
    /** Logs [prefix] followed by [value] under [tag]. */
    @JvmStatic
    fun log(prefix: String, value: String?, tag: String) = LogUtil2.logInfo(tag, prefix + value)
}
