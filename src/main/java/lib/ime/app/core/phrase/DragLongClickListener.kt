package lib.ime.app.core.phrase

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter

/**
 * A long press on a row's drag handle (the handle's announced accessibility action): in edit mode
 * it starts dragging the row.
 */
class DragLongClickListener(
    private val adapter: MyPhrasesEditAdapter,
    private val holder: RecyclerView.ViewHolder,
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        if (adapter.editMode != MyPhrasesEditAdapter.EditMode.Edit) {
            return false
        }
        adapter.dragFromPosition = holder.bindingAdapterPosition
        adapter.itemTouchHelper.startDrag(holder)
        return true
    }
}
