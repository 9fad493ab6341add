package popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** A row of a single-choice popup menu; a click selects it among its sibling rows. */
class PopupItemView(context: Context) : LinearLayout(context) {

    companion object {
        @JvmStatic
        fun onItemClick(v: View) {
            val parent = v.parent as? ViewGroup
            if (parent != null) {
                for (i in 0 until parent.childCount) parent.getChildAt(i).isSelected = false
            }
            v.isSelected = true
        }
    }
}
