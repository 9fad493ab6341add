package callback

/**
 * Told of an event that carries nothing with it.
 */
interface Listener {
    fun s()
}
