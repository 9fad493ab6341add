package app.animation

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ActionRunnable
import com.vivo.ai.ime.toolbar.CustomToolBoxAdapter
import com.vivo.ai.ime.toolbar.DragCallback
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem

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

    /** The window whose copy of the dragged item follows the touch during a drag. */
    class FloatWindow {
        @JvmField
        var floatLayout: View? = null

        @JvmField
        var windowManager: WindowManager? = null

        @JvmField
        var layoutParams: WindowManager.LayoutParams? = null

        /** The copy's view, that the owner takes out of the window manager at the end. */
        val floatView: View?
            get() = floatLayout
    }

    @JvmField
    val floatView = FloatWindow()

    /** The float window under the name that the tool bar's presenter reads. */
    val itemDragHelper: FloatWindow
        get() = floatView

    /** The items that the drag has moved. */
    @JvmField
    val dragItems = ArrayList<CustomToolItem>()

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
            floatView.floatLayout?.visibility = View.VISIBLE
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
        val layout = floatView.floatLayout ?: return
        val params = floatView.layoutParams ?: return
        if (layout.parent == null) {
            return
        }
        params.x += (dragX - lastDragX).toInt()
        params.y += (dragY - lastDragY).toInt()
        floatView.windowManager?.updateViewLayout(layout, params)
    }

    /** Ends the drag; [drop] is true when the item was really dropped (the lists then changed). */
    fun endDrag(drop: Boolean) {
        if (!isDragging) {
            return
        }
        isDragging = false
        dragView?.visibility = View.VISIBLE
        floatView.floatLayout?.visibility = View.GONE
        dragView = null
        dragPosition = -1
        if (drop) {
            dragCallback?.onDataChanged()
            dragCallback?.onDragFinished()
        }
    }
}
