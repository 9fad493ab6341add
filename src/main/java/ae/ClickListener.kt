package ae

import android.app.Activity
import android.view.View

/** A click shared by several pages, by kind: 26 is the navigation (back) button of the my-phrases page. */
class ClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            26 -> (target as Activity).onBackPressed()
        }
    }
}
