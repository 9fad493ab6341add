package ime.base.app.core.quickphrase

import android.view.View
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity

/** The toolbar's left button in edit mode: every row selected, or none when all were; the button then names the other action. */
class LeftButtonClickListener(private val activity: EditPhrasesRecycleViewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = activity.listAdapter
        val selectAll = !adapter.dataSet.all { it.selected }
        adapter.selectAll(selectAll)
        activity.updateLeftButtonText(!selectAll)
    }
}
