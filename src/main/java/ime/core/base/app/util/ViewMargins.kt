package ime.core.base.app.util

import android.view.View
import android.view.ViewGroup

/** Sets the left margin, for views placed by their x position; params without margins are left as they are. */
fun View.setLeftMargin(leftMargin: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    if (params.leftMargin != leftMargin) {
        params.leftMargin = leftMargin
        layoutParams = params
    }
}
