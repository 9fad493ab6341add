/*
 * Routes logging calls to VLog, with every tag prefixed through a per-thread builder. The error,
 * info, warning and debug paths also copy each message with its level into LogBuffer.instance,
 * while the throwable and stack-trace paths write only to VLog. The many short-named methods only
 * forward to these few core methods, and one shared records list is published under several field
 * names.
 */
package app.util2

import vivo.util.VLog

object LogUtil2 {

    /**
     * One builder per thread, so concurrent callers never clear or append to each other's tag
     * text; each thread reuses its own builder on later calls.
     */
    val builderHolder = ThreadLocal<StringBuilder?>()

    // Prefixes the tag with "VivoIME-" using a per-thread builder
    fun buildTag(suffix: String): String {
        var sb = builderHolder.get()
        // The first call on a thread creates and stores the builder; later calls empty it before
        // appending. toString returns a new string, so clearing the builder later leaves earlier
        // tags unchanged.
        if (sb == null) {
            sb = StringBuilder()
            builderHolder.set(sb)
        } else {
            sb.delete(0, sb.length)
        }
        sb.append("VivoIME-").append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun logError(tag: String, msg: String) {
        val builtTag = buildTag(tag)
        VLog.e(builtTag, msg)
        // Level numbers match Android Log priorities: 6 error, 5 warn, 4 info, 3 debug.
        LogBuffer.instance.log(6, builtTag, msg)
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, msg: String, throwable: Throwable) {
        // Unlike logError, this variant writes only to VLog and never to LogBuffer, so the
        // throwable is not kept there.
        VLog.e(buildTag(tag), msg, throwable)
    }

    @JvmStatic
    fun stackTraceOf(e: Exception): String = VLog.getStackTraceString(e)

    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        val builtTag = buildTag(tag)
        VLog.i(builtTag, msg)
        LogBuffer.instance.log(4, builtTag, msg)
    }

    @JvmStatic
    fun logStackTrace(tag: String, maxLines: Int) {
        val stack = Thread.currentThread().stackTrace
        // Starts at index 3 to skip the first three frames of the array. With maxLines 5 it prints
        // indices 3 to 7, labelled 1 to 5, or fewer if the stack is shorter.
        var i = 3
        while (i < stack.size && i < maxLines + 3) {
            VLog.i(buildTag(tag), "${i - 2}: ${stack[i]}")
            i++
        }
    }

    @JvmStatic
    fun logException(e: Throwable) {
        // Goes through logError, so the trace text also reaches LogBuffer at level 6.
        logError("VivoIME-", "printStackTrace:stacktrace:" + VLog.getStackTraceString(e))
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String) {
        val builtTag = buildTag(tag)
        VLog.w(builtTag, msg)
        LogBuffer.instance.log(5, builtTag, msg)
    }

    @JvmStatic
    fun logWarningWithThrowable(tag: String, msg: String, throwable: Throwable) {
        VLog.w(buildTag(tag), msg, throwable)
    }

    @JvmField
    val records = ArrayList<Any?>()

    // The same list under the other names that callers read it by.
    @JvmField
    val logBuffer = records
    @JvmField
    val logList = records
    @JvmField
    val logs = records
    @JvmField
    val entries = records
    @JvmField
    val logCache = records

    /**
     * Every alias from here on only forwards, so a change to logInfo, logError, logWarning, d or
     * logErrorWithThrowable reaches all of its aliases.
     */
    @JvmStatic
    fun i(tag: String, msg: String) = logInfo(tag, msg)

    @JvmStatic
    fun info(tag: String, msg: String) = logInfo(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String) = logInfo(tag, msg)

    @JvmStatic
    fun record(tag: String, msg: String) = logInfo(tag, msg)

    @JvmStatic
    fun strongD(tag: String, msg: String) = logInfo(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) {
        // The tag is built twice; both calls fill the same thread's builder with the same text, so
        // VLog and LogBuffer get equal tags.
        VLog.d(buildTag(tag), msg)
        LogBuffer.instance.log(3, buildTag(tag), msg)
    }

    @JvmStatic
    fun logDebug(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun logd(tag: String, msg: String) = d(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String) = logError(tag, msg)

    @JvmStatic
    fun e(tag: String, msg: String, throwable: Throwable) = logErrorWithThrowable(tag, msg, throwable)

    @JvmStatic
    fun error(tag: String, msg: String) = logError(tag, msg)

    @JvmStatic
    fun error(tag: String, msg: String, throwable: Throwable) = logErrorWithThrowable(tag, msg, throwable)

    @JvmStatic
    fun logException(tag: String, msg: String, throwable: Throwable) = logErrorWithThrowable(tag, msg, throwable)

    @JvmStatic
    fun logThrowable(tag: String, msg: String, throwable: Throwable) = logErrorWithThrowable(tag, msg, throwable)

    @JvmStatic
    fun recordError(tag: String, msg: String, throwable: Throwable) = logErrorWithThrowable(tag, msg, throwable)

    @JvmStatic
    fun logError(tag: String, msg: String, throwable: Throwable) = logErrorWithThrowable(tag, msg, throwable)

    @JvmStatic
    fun logWarn(tag: String, msg: String) = logWarning(tag, msg)

    /**
     * The value is joined by string concatenation, so a null value appears as the text null.
     */
    @JvmStatic
    fun logWithPrefix(prefix: String, value: Any?, tag: String) = logInfo(tag, prefix + value)
}
