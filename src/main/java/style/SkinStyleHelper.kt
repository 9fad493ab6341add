package style

import android.content.Context
import android.view.View
import animation.AnimationAttributeBuilder
import ime.background.SkinAdapter2

/** Applies a component's skin style to a view, with its text colours from a second style if given. */
object SkinStyleHelper {
    fun applyStyle(view: View?, context: Context, styleId: String, textStyleId: String?) {
        AnimationAttributeBuilder(styleId, SkinAdapter2.instance!!.createForContext(context))
            .withProperty(textStyleId)
            .bind(view)
    }
}
