package com.vivo.ai.ime.module.api.skin

/**
 * The skin manager under the holders that the face keyboard and the panels reach it by. Like
 * SkinManager it keeps no state, so every holder is as good as the instance.
 */
open class FaceSkinConfig : SkinManager() {
    object Provider {
        object Holder {
            @JvmField
            val instance = FaceSkinConfig()
        }

        /** Guards reads of the skin's version. */
        @JvmField
        val lock = Any()

        /** Changes whenever another skin is in use: the hash of the current theme's path. */
        val version: Int
            get() = SkinManager.getInstance().getThemePath()?.hashCode() ?: 0

        object Instance {
            @JvmStatic
            val module: FaceSkinConfig get() = Holder.instance
        }
    }

    companion object {
        object Holder {
            @JvmField
            val instance = Provider.Holder.instance
        }
    }
}
