/*
 * List adapter for the symbol edit screen. Each row shows a symbol's text, a selection checkbox
 * and a drag handle. Selection lives in each SymbolBean's selected flag, which selectAll,
 * setItemChecked and getSelectedItems read or write. Reordering goes through an ItemTouchHelper
 * callback that allows only vertical drags, swaps dataSet entries as rows pass each other, and
 * hands all drag drawing and state changes to a ListDragAnim. Swiping and long-press dragging are
 * turned off.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.customsymbol.animator.ListDragAnim
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener
import app.util2.ViewUtils
import app.ime.core.module.setting.symbol.SymbolItemAccessibility
import app.ime.core.module.setting.symbol.DragTouchListener
import app.ime.core.module.setting.symbol.LongClickListener
import app.ime.core.module.setting.symbol.widget.DragStateHolder
import java.util.Collections

class CustomSymbolEditAdapter(recyclerView: RecyclerView) : BaseAdapter<SymbolBean>(recyclerView.context) {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * The list is filtered again on every read, so it reflects the current flags rather than a
     * cached selection.
     */
    val getSelectedItems: List<SymbolBean>
        get() {
            return dataSet.filter {
                it.selected
            }
        }

    // 全选或全不选
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(selected: Boolean) {
        // Every row's flag changes at once, so the whole list is refreshed.
        dataSet.forEach {
            it.selected = selected
        }
        notifyDataSetChanged()
    }

    /**
     * Callbacks refer to dragAnim, which is declared below; this works because callbacks only run
     * after construction, and dragAnim must come second because it needs touchHelper.
     */
    val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        // super is not called, so the default drag translation is not applied; dragAnim moves the
        // view instead.
        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            val holder = viewHolder.itemView
            // 让系统的删除函数不处理
            dragAnim.updateDrag(recyclerView, holder, dX, dY, isCurrentlyActive)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Moves arrive one neighbour at a time, so dragging row 1 to row 3 swaps (1,2) and
            // then (2,3), keeping dataSet in step with the display.
            val fromPosition = viewHolder.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition
            // A tag of 100 marks the row being dragged; clearView resets it to 0.
            viewHolder.itemView.tag = 100
            Collections.swap(dataSet, fromPosition, toPosition)
            notifyItemMoved(fromPosition, toPosition)
            return true
        }

        // Swipe flags are 0, so this is never called.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // 使用自己的动画管理
            dragAnim.onStateChanged(viewHolder?.itemView, actionState)
        }

        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        // Runs when a drag ends: the view is restored, the shared drag flag is re-enabled and the
        // tag is cleared.
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            val holder = viewHolder.itemView
            dragAnim.resetView(holder)
            DragStateHolder.isDragEnabled = true
            viewHolder.itemView.tag = 0
        }

    })

    // 拖拽动画管理器
    var dragAnim = ListDragAnim(touchHelper)



    /**
     * There is only one row type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context);
        return CustomSymbolEditHolder(layoutInflater.inflate(R.layout.item_symbol_delete, parent, false))
    }

    /**
     * 自定义Holder
     */
    inner class CustomSymbolEditHolder(itemView: View) : BaseViewHolder<SymbolBean>(itemView) {

        val checkBox = itemView.findViewById<CheckBox>(R.id.checkBox)
        val descView = itemView.findViewById<TextView>(R.id.symbolDesc)
        val dragView = itemView.findViewById<ImageView>(R.id.dragImeView)

        @SuppressLint("ClickableViewAccessibility")
        override fun bindViewHolder(holder: BaseViewHolder<SymbolBean>, position: Int) {
            var item = dataSet[position]
            descView.text = item.content
            checkBox.isChecked = item.selected

            // The touch and long-click listeners on the drag handle get the adapter and holder, so
            // they can act on the holder's current position.
            dragView.setOnTouchListener(DragTouchListener(this@CustomSymbolEditAdapter, holder, this))

            // 长按将不再响应drag事件，使用自己的
            dragView.setOnLongClickListener(LongClickListener(this@CustomSymbolEditAdapter, holder))

            ViewUtils.setAccessibilityInfo(itemView, SymbolItemAccessibility, null, null)
            (itemclicklistener as SimpleOnItemClickListener?)?.onItemRefresh()
        }
    }

    /**
     * A null `uncheck` toggles the row, while true or false sets it. Null never equals the Boolean
     * flag, so toggling never takes the early return. If the flag already equals `uncheck`,
     * nothing changes and neither the listener nor the row is notified.
     */
    fun setItemChecked(position: Int, uncheck: Boolean?) {
        val holder = dataSet[position]
        holder?.apply {
            if (selected == uncheck) {
                return
            }
        }
        // 修改数据源
        dataSet[position].selected = uncheck ?: !dataSet[position].selected
        // 通知监听器
        itemclicklistener?.onItemClick(null, position)
        // The listener runs before the row redraws.
        notifyItemChanged(position)
    }

}
