package common.input.shared.module.service.api.skin

import animation.AnimationAttributeBuilder

/** Holders of a skin-dependent look. */
object StyleHolder {
    /**
     * A look read from the skin's style of one component: setting the style id loads that style
     * and hands it to applyStyle.
     */
    abstract class StyleBase {
        fun setStyleId(styleId: String) {
            applyStyle(styleId, AnimationAttributeBuilder(styleId, this))
        }

        abstract fun applyStyle(styleId: String, styleLoader: AnimationAttributeBuilder)
    }
}
