/*
 * Supplies the rows of the custom symbol edit list, binding each SymbolBean's text and checked
 * flag and giving each row's drag handle its own touch and long-click listeners. Its
 * ItemTouchHelper allows only up and down moves, with no swipe and no long-press start. Each move
 * swaps the two beans in the data set, so getDataSet always follows the on-screen order. Drawing
 * during a drag is passed to ListDragAnim. The selection methods read and write the beans' checked
 * flags, then refresh the affected rows.
 */
package com.vivo.ai.ime.customsymbol

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.customsymbol.animator.ListDragAnim
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener
import com.vivo.ai.ime.ui.skin.view.SkinCheckbox

import app.util2.ViewLayoutUtils
import ime.core.app.common.customsymbol.DragLongClickListener
import ime.core.app.common.customsymbol.DragTouchListener
import ime.core.app.common.customsymbol.ItemViewCallback

import java.util.Collections

class CustomSymbolEditAdapter(recyclerView: RecyclerView) : BaseAdapter<SymbolBean>(recyclerView.context) {

    companion object {
        /**
         * This tag value is put back on a row's view in clearView, replacing the 100 set during a
         * move.
         */
        private const val defaultIndex = 0
    }

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * dragAnim is declared below this helper, but the callback reads it only while dragging, after
     * construction has finished.
     */
    val itemTouchHelper = androidx.recyclerview.widget.ItemTouchHelper(object : ItemTouchHelper.Callback() {
        // The swipe flags are 0, so onSwiped is never triggered.
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            dragAnim.onChildDraw(recyclerView, viewHolder.itemView, dX, dY, isCurrentlyActive)
        }

        // Tag 100 marks the item while it is being moved
        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Example: dragging the row at position 2 over position 3 swaps beans 2 and 3 in the
            // data set, and the move is then reported so the view follows the data.
            val fromPosition = source.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition
            source.itemView.setTag(100)
            Collections.swap(getDataSet(), fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            dragAnim.onSelectedChanged(viewHolder?.itemView, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            dragAnim.clearView(viewHolder.itemView)
            viewHolder.itemView.setTag(defaultIndex)
        }

        // With long-press drag turned off, a drag starts only when itemTouchHelper.startDrag is
        // called for a holder.
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }
    })

    /**
     * The animator receives the helper that feeds it the draw, select and clear events above.
     */
    var dragAnim = ListDragAnim(itemTouchHelper)


    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(select: Boolean) {
        // Sets every bean to the same state and rebinds all rows, because any of them may change.
        getDataSet()
                .forEach { dataBean ->
                    dataBean.checked = select
                }
        notifyDataSetChanged()
    }

    /**
     * A null checked value toggles the row. For example, a row that is true becomes false. A
     * non-null value equal to the current state returns early, with no listener call and no
     * redraw.
     */
    fun setItemChecked(position: Int, checked: Boolean?) {
        val dataBean = getDataSet()[position]
        if (dataBean.checked == checked) {
            return
        }
        dataBean.checked = checked ?: !dataBean.checked
        // The click listener is told about the new state with a null view and only the position.
        itemclicklistener?.onItemClick(null, position)
        notifyItemChanged(
                position
        )
    }

    fun getSelectedItems(): List<SymbolBean> {
        return getDataSet()
                .filter { dataBean -> dataBean.checked }
                .toList()
    }

    fun getSelectedCount(): Int {
        // Counts the checked beans by filtering the whole data set on every call.
        return getDataSet()
                .filter { dataBean -> dataBean.checked }
                .toList()
                .size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_symbol_delete, parent, false)
        return CustomSymbolEditHolder(itemView)
    }

    inner class CustomSymbolEditHolder(itemView: View) : BaseViewHolder<SymbolBean>(itemView) {
        val checkBox = itemView.findViewById<SkinCheckbox>(R.id.checkBox)
        val descView = itemView.findViewById<TextView>(R.id.symbolDesc)
        val dragView = itemView.findViewById<ImageView>(R.id.dragImeView)
        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(holder: BaseViewHolder<SymbolBean>, position: Int) {
            val SymbolBean = getDataSet()[position]
            descView.text = SymbolBean.symbol
            checkBox.isChecked = SymbolBean.checked
            dragView.setOnTouchListener(DragTouchListener(this@CustomSymbolEditAdapter, holder, this))
            dragView.setOnLongClickListener(DragLongClickListener(this@CustomSymbolEditAdapter, holder))
            ViewLayoutUtils.setupItemView(itemView, ItemViewCallback.INSTANCE, null, null)
            (itemclicklistener as SimpleOnItemClickListener?)?.onItemRefresh()
        }
    }
}
