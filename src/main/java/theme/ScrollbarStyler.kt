package theme

import android.graphics.drawable.GradientDrawable
import android.view.View

/** Rounds the corners of a view's vertical scroll bar thumb. */
class ScrollbarStyler {
    fun setRadius(view: View, radius: Int) {
        (view.verticalScrollbarThumbDrawable as? GradientDrawable)?.cornerRadius = radius.toFloat()
    }

    companion object {
        @JvmField
        val lazyInstance: Lazy<ScrollbarStyler> = lazy { ScrollbarStyler() }
    }
}
