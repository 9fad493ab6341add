package tips

import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.vivo.ai.ime.module.api.skin.SkinManager

/**
 * A guide tip over [anchor]: one line of text in the colours of the skin style [styleId].
 */
class TipPopup(private val styleId: String, private val anchor: android.view.View) {

    private var popup: PopupWindow? = null

    /** Builds the tip's view in the style's colours. */
    fun prepare() {
        val text = TextView(anchor.context)
        SkinManager.loadStyleAttribute(styleId)?.let { text.setTextColor(it.getmTextColor()) }
        popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { isOutsideTouchable = true }
    }

    fun show() {
        popup?.showAtLocation(anchor, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
    }
}
