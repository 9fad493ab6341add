package text

import android.graphics.Typeface
import android.widget.TextView
import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * Sets a text view's font: the typeface given, else the font family of the skin's style (by its
 * style id), else the view keeps its own; bold when asked.
 */
object TextStyleApplier {
    @JvmStatic
    fun applyStyle(view: TextView?, typeface: Typeface?, bold: Boolean, styleId: String?) {
        view ?: return
        val face = typeface ?: skinFont(styleId) ?: view.typeface
        if (bold) view.setTypeface(face, Typeface.BOLD) else view.typeface = face
    }

    @JvmStatic
    fun applyFont(view: TextView?, typeface: Typeface?, bold: Boolean, styleId: String?) =
        applyStyle(view, typeface, bold, styleId)

    private fun skinFont(styleId: String?): Typeface? {
        if (styleId.isNullOrEmpty()) return null
        val path = SkinManager.getInstance().loadStyle(styleId)?.fontFamilyPath ?: return null
        return runCatching { Typeface.createFromFile(path) }.getOrNull()
    }
}
