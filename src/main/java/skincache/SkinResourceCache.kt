package skincache

import android.graphics.drawable.Drawable
import android.util.LruCache

/** The skin's loaded images and sounds by path, emptied whenever the theme changes. */
class SkinResourceCache private constructor() {
    @JvmField
    val imageCache = LruCache<String, Drawable>(IMAGE_CACHE_SIZE)

    @JvmField
    val soundCache = LruCache<String, ByteArray>(SOUND_CACHE_SIZE)

    object Holder {
        @JvmField
        val instance = SkinResourceCache()
    }

    private companion object {
        const val IMAGE_CACHE_SIZE = 100
        const val SOUND_CACHE_SIZE = 20
    }
}
