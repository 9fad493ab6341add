package emoticon

import android.graphics.Bitmap
import android.util.LruCache

/** The emoticon images kept in memory, dropped when pictures are switched off. */
class EmoticonCache {
    val emoticonImgTask = LruCache<String, Bitmap>(32)

    companion object {
        private val instance = EmoticonCache()

        @JvmStatic
        fun getInstance(): EmoticonCache = instance
    }
}
