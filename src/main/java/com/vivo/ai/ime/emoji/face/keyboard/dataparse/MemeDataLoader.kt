package com.vivo.ai.ime.emoji.face.keyboard.dataparse

import android.content.Context
import com.vivo.ai.ime.emoji.face.model.MemeCacheModel

/**
 * The meme panel's data as it is cached for a context: its tabs and each tab's memes
 * (RunnableTask 12 writes it to the cache file).
 */
class MemeDataLoader(val context: Context) {
    var cacheModel = MemeCacheModel()
}
