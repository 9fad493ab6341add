package lib.ime.app.core.phrase

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter

/**
 * A touch on a row's drag handle: in edit mode, a press starts dragging the row and keeps where the
 * drag started (the adapter's move listener is told on release).
 */
class OnDragTouchListener(
    private val adapter: MyPhrasesEditAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder,
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && adapter.editMode == MyPhrasesEditAdapter.EditMode.Edit) {
            adapter.dragFromPosition = holder.adapterPosition
            adapter.itemTouchHelper.startDrag(holder)
            return true
        }
        return false
    }
}
