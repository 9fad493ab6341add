package panel

import android.view.View

/** A panel whose clicks are throttled: the dispatcher keeps the last handled click's time on it. */
interface ThrottledPanel {
    var lastClickTime: Long

    fun handleClick(v: View)
}
