package com.vivo.ai.ime.skin

import assets.AssetLoader
import com.vivo.ai.ime.module.api.skin.SkinManager
import skin.image.SkinImageResolver

/**
 * The skin module's entry: reloads the images of the current skin into the image cache.
 */
object SkinModuleImpl {
    const val TAG = "SkinModuleImpl"

    /** Scans the current skin folder again and preloads its images. */
    fun refresh() {
        SkinImageResolver.scanSkinFolder(SkinManager.getInstance().themePath)
    }

    /** Loads one skin image into the cache again. */
    fun refreshSkinImage(name: String) {
        AssetLoader.instance.preload(0, 0, name)
    }
}
