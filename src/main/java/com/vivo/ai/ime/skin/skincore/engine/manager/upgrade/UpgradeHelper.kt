package com.vivo.ai.ime.skin.skincore.engine.manager.upgrade

import app.skin.theme.ThemeStyles
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.CombinationStyle
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute
import com.vivo.ai.ime.skin.skincore.dataparse.ThemeParse

/**
 * What the upgrades to 4.0 and 4.5 build styles from: the default text and press colours, the
 * themes that take a part of their look from another style (by theme name; the code names none,
 * so no theme is in them), and small style builders.
 */
class UpgradeHelper {
    val textColor: Any = ThemeStyles.DEFAULT_COLOR
    val pressColor: Any = ThemeStyles.DEFAULT_PRESS_COLOR
    val composeBgSkins: Set<String> = emptySet()
    val candidateBarBgSkins: Set<String> = emptySet()
    val landZimuSkins: Set<String> = emptySet()
    val resBgSkins: Set<String> = emptySet()
    val faceTopItemSkins: Set<String> = emptySet()
    val handWriteTextSkins: Set<String> = emptySet()
    val symbolBackSkins: Set<String> = emptySet()
    val symbolDeleteSkins: Set<String> = emptySet()
    val voiceSymbolSkins: Set<String> = emptySet()
    val dragBarColors: Map<String, String> = emptyMap()

    /** A style of one background colour with the given corner radii. */
    fun createColorStyle(color: String?, radius: FloatArray): CombinationStyle {
        val attribute = StyleAttribute()
        attribute.setBackgroundColor(color)
        attribute.setRoundRadius(radius)
        return CombinationStyle().apply { setmStyleAttribute(attribute) }
    }

    /** The symbol keyboard's key takes the look of the given key. */
    fun createSymbolKeyStyle(style: CombinationStyle, template: ThemeParse.TemplateStyle): CombinationStyle = copyStyle(style)

    companion object {
        /** The letter keys of the land keyboard keep the portrait look (no theme asks for more). */
        @JvmStatic
        fun adjustLandStyle(style: CombinationStyle) {
        }

        /** A new style holding the same attributes as the given one. */
        @JvmStatic
        fun copyStyle(style: CombinationStyle): CombinationStyle = CombinationStyle().apply {
            mBasePath = style.mBasePath
            setmStyleAttribute(style.getmStyleAttribute())
            setmSoftKeyAttribute(style.getmSoftKeyAttribute())
            setmSoundAttribute(style.getmSoundAttribute())
            setmAnimationAttribute(style.getmAnimationAttribute())
        }
    }
}
