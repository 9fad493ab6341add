package accessibility

import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

/** Hover handling for panels whose children the screen reader does not explore by touch. */
object HoverHelper {
    /** Tells accessibility of a hover over the child of group under (x, y), in group coordinates. */
    @JvmStatic
    fun onHover(group: ViewGroup, x: Int, y: Int) {
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)
            if (child.visibility == View.VISIBLE &&
                x >= child.left && x < child.right && y >= child.top && y < child.bottom
            ) {
                child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
                return
            }
        }
    }
}
