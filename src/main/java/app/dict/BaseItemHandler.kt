/*
 * Queues requests for subclasses: enqueueRequests wraps the whole list in a PostedTask of type 0
 * and gives it to TaskExecutor under the subclass's tag. When that task runs, it calls
 * handleRequest once for each non-null element, in list order.
 */
package app.dict

import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import executor.TaskExecutor

/**
 * Subclasses handle one request each. The shared request queueing lives in enqueueRequests.
 */
abstract class BaseItemHandler() {

    constructor(flags: Int) : this()

    abstract val tag: String

    abstract fun handleRequest(requestInfo: RequestInfo)

    open fun enqueueRequests(requests: List<*>) {
        // PostedTask copies the list only when it runs, so changes made to the list before then
        // are still seen.
        val task = PostedTask(0, this, requests)
        TaskExecutor.execute(task, tag)
    }

    companion object {
        @JvmField
        var lastIndex = -1

        @JvmField
        var lastTime = -1L

        @JvmField
        var lastKey: String? = null

        @JvmField
        var lastState = -1

        // Joins the non-null values; a single value is converted as is.
        @JvmStatic
        fun concat(vararg values: Any?): String {
            val length = values.size
            if (length == 0) {
                return ""
            }
            if (length == 1) {
                return values[0].toString()
            }
            val builder = StringBuilder(length)
            // Null values are skipped only on this multi-value path, so concat("a", null, 1)
            // returns "a1".
            for (value in values) {
                if (value != null) {
                    builder.append(value)
                }
            }
            return builder.toString()
        }
    }
}
