package com.vivo.ai.ime.module.api.skin

import android.graphics.Bitmap
import android.util.LruCache

/** The skin's decoded bitmaps by path, emptied whenever the theme changes. */
object SkinBitmapCache {
    @JvmField
    val cache = LruCache<String, Bitmap>(50)
}
