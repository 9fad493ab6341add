package com.vivo.ai.ime.module.api.layout.manager

import com.vivo.ai.ime.module.api.layout.bean.LayoutConfig

/**
 * The layout config of the emoji and sticker panels, one for the whole input method. Callers reach
 * it under several holder names, which are all this same object.
 */
object FaceLayoutConfig {
    private val layoutConfig = LayoutConfig()

    @JvmStatic
    fun getConfig(): LayoutConfig = layoutConfig

    val config: LayoutConfig
        @JvmName("configValue") get() = layoutConfig

    @JvmField val instance = this
    @JvmField val provider = this
    @JvmField val configHolder = this
    @JvmField val module = this
    @JvmField val layoutProvider = this
    @JvmField val configService = this
    @JvmField val settingService = this
    @JvmField val CONFIG = this
    @JvmField val service = this
}
