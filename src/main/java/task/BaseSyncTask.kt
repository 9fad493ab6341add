package task

import http.HttpRequest

/** Base of the server sync tasks: when an update is due, the task fetches its data and stores it. */
abstract class BaseSyncTask(@JvmField val type: Int) {
    abstract fun needsUpdate(): Boolean

    abstract fun buildRequest(): HttpRequest

    /** Fetches and stores the data; returns what was fetched, or null. */
    abstract fun sync(): Any?

    /** Syncs when an update is due; returns the fetched data, or null. */
    fun execute(): Any? = if (needsUpdate()) sync() else null
}
