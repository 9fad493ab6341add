package com.vivo.ai.ime.module.api.layout.manager

import com.vivo.ai.ime.module.api.layout.bean.LayoutConfig
import ime.config2.ImeViewManagerApi

/**
 * The layout config of the emoji and sticker panels, one for the whole input method. Callers reach
 * it under several holder names, which are all this same object.
 */
object FaceLayoutConfig {
    private val layoutConfig = LayoutConfig()

    /** The layout, its sizes (the keyboard's input area) and floating mode taken from the input view's configuration as it stands. */
    @JvmStatic
    fun getConfig(): LayoutConfig = layoutConfig.apply {
        val config = ImeViewManagerApi.getInstance().config
        width = config.inputWidth
        height = config.inputHeight
        contentWidth = config.inputWidth
        layoutWidth = config.inputWidth
        floatMode = config.isFloating
    }

    val config: LayoutConfig
        @JvmName("configValue") get() = getConfig()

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
