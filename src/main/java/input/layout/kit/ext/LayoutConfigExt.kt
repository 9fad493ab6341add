package input.layout.kit.ext

import com.vivo.ai.ime.module.api.layout.bean.LayoutConfig

/** Readings of the layout config that the panels size themselves by. */
object LayoutConfigExt {
    /** The input view shares the screen with another window: a half-screen layout, portrait or landscape. */
    @JvmStatic
    fun isSplitScreen(config: LayoutConfig): Boolean = config.isHalfScreenPort() || config.isHalfScreenLand()
}
