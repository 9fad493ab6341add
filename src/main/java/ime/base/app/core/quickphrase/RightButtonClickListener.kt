package ime.base.app.core.quickphrase

import android.view.View
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity

/** The toolbar's right button in edit mode (cancel): edit mode ends, a changed order is saved. */
class RightButtonClickListener(private val activity: EditPhrasesRecycleViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.listAdapter.selectAll(false)
        activity.exitEditMode()
    }
}
