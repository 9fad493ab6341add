package app.util2

import vivo.util.VLog

object LogUtil2 {

    val builderHolder = ThreadLocal<StringBuilder?>()

    // Prefixes the tag with "VivoIME-" using a per-thread builder
    fun buildTag(suffix: String): String {
        // Each thread reuses its own builder. toString copies the content, so a returned tag stays
        // intact when the builder is cleared later.
        var sb = builderHolder.get()
        if (sb == null) {
            sb = StringBuilder()
            builderHolder.set(sb)
        } else {
            sb.delete(0, sb.length)
        }
        sb.append("VivoIME-").append(suffix)
        return sb.toString()
    }

    fun logError(tag: String, msg: String) {
        val builtTag = buildTag(tag)
        VLog.e(builtTag, msg)
        // Levels 6, 5 and 4 follow the android.util.Log priorities for error, warn and info. The
        // throwable variants log only to VLog.
        LogBuffer.instance.log(6, builtTag, msg)
    }

    fun logErrorWithThrowable(tag: String, msg: String, throwable: Throwable) {
        VLog.e(buildTag(tag), msg, throwable)
    }

    fun stackTraceOf(e: Exception): String = VLog.getStackTraceString(e)

    fun logInfo(tag: String, msg: String) {
        val builtTag = buildTag(tag)
        VLog.i(builtTag, msg)
        LogBuffer.instance.log(4, builtTag, msg)
    }

    fun logStackTrace(tag: String, maxLines: Int) {
        val stack = Thread.currentThread().stackTrace
        // The first three frames are skipped. At most maxLines frames are logged, numbered from 1.
        var i = 3
        while (i < stack.size && i < maxLines + 3) {
            VLog.i(buildTag(tag), "${i - 2}: ${stack[i]}")
            i++
        }
    }

    fun logException(e: Throwable) {
        // buildTag adds its prefix again, so this tag reads "VivoIME-VivoIME-".
        logError("VivoIME-", "printStackTrace:stacktrace:" + VLog.getStackTraceString(e))
    }

    fun logWarning(tag: String, msg: String) {
        val builtTag = buildTag(tag)
        VLog.w(builtTag, msg)
        LogBuffer.instance.log(5, builtTag, msg)
    }

    fun logWarningWithThrowable(tag: String, msg: String, throwable: Throwable) {
        VLog.w(buildTag(tag), msg, throwable)
    }

    val records = ArrayList<Any?>()
}
