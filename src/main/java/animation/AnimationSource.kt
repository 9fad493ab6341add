package animation

import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.keyboard.StyleAttribute

/**
 * The skin's animation resources for one context, view or present, from which
 * AnimationAttributeBuilder reads a key's animation style. [currentCache] holds the last one made;
 * it is dropped when the keyboard's views are released.
 */
open class AnimationSource {
    /** The style of one component (by its style id) in the current skin, or null when it has none. */
    fun getStyleAttribute(styleId: String?): StyleAttribute? = SkinManager.getInstance().loadStyle(styleId)

    /** The animation style of a view's skin style, to apply to it. */
    fun style(style: skincore.SkinStyle): AnimationAttributeBuilder = AnimationAttributeBuilder(style.styleId, this)

    /** The animation style of a bar button, by its skin key. */
    fun builderFor(item: keyboard.ButtonTooltipConfig): AnimationAttributeBuilder = AnimationAttributeBuilder(item.key, this)

    companion object {
        @JvmField
        var currentCache: AnimationSource? = null
    }
}
