package app.skin.theme

import skincache.SkinResourceCache

/**
 * The skin's media service as the key-switch (alex) cache update reaches it: once the switch
 * settings are handed to the sound player, the sounds that the skin's resource cache holds for
 * the old settings are released, so that the player reads the current ones again.
 */
class SkinService private constructor() {
    fun release(handle: SkinResourceCache) {
        handle.soundCache.evictAll()
    }

    companion object {
        private val instance = SkinService()

        @JvmStatic
        fun getInstance(): SkinService = instance
    }
}
