package com.vivo.ai.ime.module.api.setting.config

import com.vivo.ai.ime.util.ContextUtils

/**
 * The device facts that the settings pages lay themselves out by, read again by [update] when a
 * page is created (a foldable's screen may have changed since the last page).
 */
object FeatureFlags {
    @Volatile
    @JvmStatic
    var isLargeScreen: Boolean = false
        private set

    @Volatile
    @JvmStatic
    var isMechanicalSkinSupported: Boolean = false
        private set

    @JvmStatic
    fun update() {
        isLargeScreen = ContextUtils.isLargeScreen()
        isMechanicalSkinSupported = ContextUtils.supportsMechanicalSkin()
    }
}
