package keysound

import com.vivo.ai.ime.module.api.skin.sound.KeySound

/**
 * Keeps the key sound that is in use (null while the default sound plays).
 */
class KeySoundManager {
    @Volatile
    private var keySound: KeySound? = null

    fun getKeySound(): KeySound? = keySound

    companion object {
        @JvmStatic
        val instance = KeySoundManager()
    }
}
