package com.vivo.ai.ime.module.api.skin

import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo
import java.util.function.Supplier

/**
 * The skin of the input method: themes, styles, key sounds and vibrations. It keeps no state (see
 * BaseSkinManager), so each holder below is a SkinManager as good as the instance.
 */
open class SkinManager : BaseSkinManager() {

    override fun current(): SkinManager = this

    /** Holders under the names that callers reach the skin manager by. */
    open class Ref internal constructor() : SkinManager() {
        fun instance(): SkinManager = sInstance

        fun getInstance(): SkinManager = sInstance
    }

    object Holder : Ref()
    object SkinApiGroup : Ref()
    object SkinApi : Ref() {
        fun get(): SkinManager = sInstance
    }
    object SkinApiHolder : Ref()
    object ApiHolder : Ref()

    /** Holders that give the skin manager as an instance property. */
    object SettingsInstance {
        val instance: SkinManager get() = sInstance
    }
    object Theme {
        val instance: SkinManager get() = sInstance
    }

    companion object {
        private val sInstance = SkinManager()

        object Holder {
            val instance: SkinManager get() = sInstance
            val current: SkinManager get() = sInstance
        }

        @JvmStatic
        fun getInstance(): SkinManager = sInstance

        @JvmStatic
        fun get(): SkinManager = sInstance

        @JvmStatic
        fun instance(): SkinManager = sInstance

        @JvmStatic
        fun getApi(): SkinManager = sInstance

        @JvmStatic
        fun getSkinApi(): SkinManager = sInstance

        @JvmStatic
        fun getTheme(): SkinManager = sInstance

        @get:JvmName("instanceValue")
        val instance: SkinManager
            get() = sInstance
        val current: SkinManager
            get() = sInstance
        val lazyInstance: SkinManager
            get() = sInstance
        val apiGroup: SkinManager
            get() = sInstance
        val loader: Supplier<SkinManager> = Supplier { sInstance }

        @JvmStatic
        fun loadStyleAttribute(componentName: String?): StyleAttribute? = sInstance.loadStyle(componentName)

        @JvmStatic
        fun getCurrentThemeInfo(): ThemeInfo? = sInstance.getCurrentSkinInfo()
    }
}
