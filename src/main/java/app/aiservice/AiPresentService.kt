package app.aiservice

/**
 * The AI panel's presents, built by its module and obtained through AiServiceHolder, whose lookup
 * throws when no implementation is registered.
 */
interface AiPresentService {

    fun clearPresents()
}
