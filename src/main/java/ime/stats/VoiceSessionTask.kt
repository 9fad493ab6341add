package ime.stats

/**
 * A voice session's held statistics that ActionRunnable type 10 sends out and clears, as
 * VoiceTextTracker does for type 9.
 */
fun interface VoiceSessionTask {
    fun flush()
}
