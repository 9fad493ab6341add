package app.animation

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ActionRunnable
import com.vivo.ai.ime.toolbar.CustomToolBoxAdapter
import com.vivo.ai.ime.toolbar.DragCallback

/**
 * Drags a tool between the tool bar's lists: while a drag runs, the dragged item's view is hidden
 * and the float view follows the touch; the [dragCallback] hears when a drag starts and ends.
 */
class ItemDragHelper {
    @JvmField
    var touchX = 0f

    @JvmField
    var touchY = 0f

    @JvmField
    var dragX = 0f

    @JvmField
    var dragY = 0f

    @JvmField
    var lastDragX = 0f

    @JvmField
    var lastDragY = 0f

    @JvmField
    var isDragging = false

    /** The view of the item being dragged. */
    @JvmField
    var dragView: View? = null

    /** The view that follows the touch during a drag. */
    @JvmField
    var floatView: View? = null

    @JvmField
    var dragPosition = -1

    @JvmField
    var toolBarRecyclerView: RecyclerView? = null

    @JvmField
    var toolBoxRecyclerView: RecyclerView? = null

    @JvmField
    var bottomRecyclerView: RecyclerView? = null

    @JvmField
    var dragCallback: DragCallback? = null

    /**
     * Starts dragging [view] (the item at [position] of [holder]'s list) from screen point ([x], [y]);
     * [fromUser] is false for a drag the code makes itself.
     */
    fun startDrag(
        context: Context,
        view: View,
        position: Int,
        holder: CustomToolBoxAdapter.CustomToolBoxViewHolder,
        x: Int,
        y: Int,
        fromUser: Boolean
    ) {
        isDragging = true
        dragView = view
        dragPosition = position
        dragX = x.toFloat()
        dragY = y.toFloat()
        lastDragX = dragX
        lastDragY = dragY
        // The item's own view is hidden once the float view has taken its place.
        view.post(ActionRunnable(8, this))
        if (fromUser) {
            dragCallback?.onDragStarted()
        }
    }

    /** Moves the float view by the touch's movement since the last drag position. */
    fun updateDrag(x: Float, y: Float) {
        if (!isDragging) {
            return
        }
        dragX = x
        dragY = y
        floatView?.let {
            it.x += dragX - lastDragX
            it.y += dragY - lastDragY
        }
    }

    /** Ends the drag; [drop] is true when the item was really dropped (the lists then changed). */
    fun endDrag(drop: Boolean) {
        if (!isDragging) {
            return
        }
        isDragging = false
        dragView?.visibility = View.VISIBLE
        dragView = null
        dragPosition = -1
        if (drop) {
            dragCallback?.onDataChanged()
            dragCallback?.onDragFinished()
        }
    }
}
