package wc

import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity

/**
 * The my-phrases toolbar's buttons, by kind: 0 the right button in edit mode (cancel: edit mode
 * ends, nothing selected); 1 the centre title (the list scrolls back to its top).
 */
class ToolbarActionListener(private val activity: MyPhrasesActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.cancelEditMode()
            1 -> activity.recyclerView?.smoothScrollToPosition(MyPhrasesActivity.DEFAULT_POSITION)
        }
    }
}
