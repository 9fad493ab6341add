package wc

import android.content.Intent
import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener

/**
 * The rows of the my-phrases list (positions count the header row): in edit mode a tap selects or
 * unselects the row; otherwise it opens the phrase in the editor. A long press enters edit mode.
 */
class ItemClickListener(private val activity: MyPhrasesActivity) : SimpleOnItemClickListener() {
    override fun onItemClick(view: View?, position: Int) {
        val adapter = activity.adapter ?: return
        val bean = adapter.dataSet.getOrNull(position - 1) ?: return
        if (activity.editMode) {
            bean.selected = !bean.selected
            bean.needFocus = true
            if (bean.selected) activity.selectedPhrases.add(bean) else activity.selectedPhrases.remove(bean)
            adapter.notifyItemChanged(position)
            val allSelected = adapter.dataSet.all { it.selected }
            activity.mToolBar?.setLeftButtonText(if (allSelected) activity.uncheckedLabel else activity.checkedLabel)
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
        if (!activity.editMode) {
            activity.enterEditMode()
        }
    }
}
