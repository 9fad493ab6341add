package app.speechservice

/**
 * The voice input's presents, built by its module and obtained through SpeechServiceHolder, whose lookup
 * throws when no implementation is registered.
 */
interface SpeechPresentService {

    fun clearPresents()
}
