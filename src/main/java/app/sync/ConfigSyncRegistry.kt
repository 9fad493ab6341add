package app.sync

/**
 * Who waits for a config sync: each listener is kept under the key of the sync it waits for
 * (e.g. "sync_black_list").
 */
class ConfigSyncRegistry {
    private val listeners = HashMap<String, MutableList<Runnable>>()

    @Synchronized
    fun register(listener: Runnable, key: String) {
        listeners.getOrPut(key) { ArrayList() }.add(listener)
    }

    companion object {
        @JvmField
        val INSTANCE = ConfigSyncRegistry()
    }
}
