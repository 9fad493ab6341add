package ime.base.app.core.quickphrase

import android.view.View
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity

/** A click on the phrase list page's centre title: the list scrolls back to its top. */
class CenterTitleClickListener(private val activity: EditPhrasesRecycleViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.recyclerView.smoothScrollToPosition(EditPhrasesRecycleViewActivity.MODE_NORMAL)
    }
}
