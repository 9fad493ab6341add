package style

import android.content.Context
import android.view.View
import animation.AnimationAttributeBuilder
import ime.background.BaseSkinStyleAdapter

/** Applies a component's skin style to a view, with its text colours from a second style if given. */
object SkinStyleHelper {
    fun applyStyle(view: View?, context: Context, styleId: String, textStyleId: String?) {
        AnimationAttributeBuilder(styleId, BaseSkinStyleAdapter.instance!!.createForContext(context))
            .withProperty(textStyleId)
            .bind(view)
    }

    fun applySkin(view: View?, context: Context, styleId: String, textStyleId: String?) =
        applyStyle(view, context, styleId, textStyleId)
}
