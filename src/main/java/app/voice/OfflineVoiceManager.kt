package app.voice

/** The offline voice models' manager: the observers of its events, listed under a key each. */
class OfflineVoiceManager {
    private val observers = HashMap<String, MutableList<Any>>()

    /** The observers under [key] (empty when there are none), as a copy safe to walk. */
    @Synchronized
    fun getObservers(key: String): List<Any> = ArrayList(observers[key] ?: emptyList())
}
