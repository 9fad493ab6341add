package font

import android.graphics.Typeface
import android.widget.TextView
import common.input.shared.module.service.api.skin.res.SkbTypefaceProvider
import ime.common.app.core.module.api.skin.res.SkinResourceLoader

/** Fonts of the skin on text views. */
object FontUtils {
    /**
     * Sets the font at the skin's [path] on [view]. When there is none there and [fallback] is set,
     * the family of [familyName] is used, or the keyboard's typeface when no name is given.
     */
    @JvmStatic
    fun setFontFamily(view: TextView?, path: String?, fallback: Boolean, familyName: String?) {
        val typeface = SkinResourceLoader.loadTypeface(path)
            ?: if (!fallback) null
            else if (familyName.isNullOrEmpty()) SkbTypefaceProvider.getSkbTypeface()
            else Typeface.create(familyName, Typeface.NORMAL)
        if (view != null && typeface != null) {
            view.typeface = typeface
        }
    }
}
