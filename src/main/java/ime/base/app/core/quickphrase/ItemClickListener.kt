package ime.base.app.core.quickphrase

import android.content.Intent
import android.view.View
import com.vivo.ai.ime.quickphrase.EditPhrasesRecycleViewActivity
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener

/**
 * The rows of the phrase list (positions count the header row): in edit mode a tap selects or
 * unselects the row; otherwise it opens the phrase in the editor. A long press enters edit mode.
 */
class ItemClickListener(private val activity: EditPhrasesRecycleViewActivity) : SimpleOnItemClickListener() {
    override fun onItemClick(view: View?, position: Int) {
        val adapter = activity.listAdapter
        val bean = adapter.dataSet.getOrNull(position - 1) ?: return
        if (activity.inEditMode) {
            bean.selected = !bean.selected
            bean.needFocus = true
            adapter.notifyItemChanged(position)
            activity.updateLeftButtonText(!adapter.dataSet.all { it.selected })
            return
        }
        val phrase = activity.phrases?.firstOrNull { it.time == bean.time } ?: return
        val intent = Intent(activity, AddAndEditPhrasesActivity::class.java)
        intent.putExtra("edit_type", "edit_phrases")
        intent.putExtra("typePath", "0")
        intent.putExtra("phrases_item", phrase)
        activity.startActivity(intent)
    }

    override fun onItemLongClick() {
        if (!activity.inEditMode) {
            activity.enterEditMode()
        }
    }
}
