package app.input.core.shared.module.api.skin

import android.view.View
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter

/**
 * Applies skin styles by component id to the views of an item: from(view) takes the skin source
 * for that item, setStyle the component, setParentStyle a component whose style is laid under it.
 */
class SkinStyleLoader {
    class Builder(private val source: View) {
        private var styleId: String? = null
        private var parentStyleId: String? = null

        fun setStyle(id: String): Builder = apply { styleId = id }

        fun setParentStyle(id: String): Builder = apply { parentStyleId = id }

        fun applyTo(view: View?) {
            val skin = BaseSkinStyleAdapter.instance!!.createForView(source)
            parentStyleId?.let { AnimationAttributeBuilder(it, skin).bind(view) }
            AnimationAttributeBuilder(styleId, skin).bind(view)
        }
    }

    fun from(view: View): Builder = Builder(view)

    companion object {
        val instance: SkinStyleLoader? = SkinStyleLoader()
    }
}
