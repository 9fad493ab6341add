package viewutil

import android.util.TypedValue
import android.widget.TextView
import ime.config2.CandidateSizeHelper

/**
 * Sets the text size for the current keyboard layout: [normal] sp in the normal layout, [special]
 * sp in the special (small) one, scaled as the keyboard is; a [min] above 0 is the smallest size
 * in pixels, -1 means none.
 */
fun TextView.setTextSizeByLayout(normal: Int, special: Int, min: Int = -1) {
    val size = CandidateSizeHelper.getSizeByLayout(normal, special, -1, -1)
    setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (min > 0) maxOf(size, min) else size).toFloat())
}

@JvmName("setTextSizeByLayoutOf")
fun setTextSizeByLayout(view: TextView?, normal: Int, special: Int, min: Int) {
    view?.setTextSizeByLayout(normal, special, min)
}
