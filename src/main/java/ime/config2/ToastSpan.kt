package ime.config2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** The tappable part of a toast's text: drawn in [color] without underline; a tap tells [callback]. */
class ToastSpan(private val color: Int, private val callback: ImeToastUtils.SpanClickCallback) : ClickableSpan() {
    override fun onClick(widget: View) {
        callback.onSpanClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
        ds.isUnderlineText = false
    }
}
