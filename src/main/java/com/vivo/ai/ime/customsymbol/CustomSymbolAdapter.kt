/*
 * Keeps the rows in symbolList and maps each adapter position to a list index through headCount,
 * which follows editMode. The row holders write check state and both names straight into the bound
 * bean, so symbolList always holds what the rows show. Focus on a row's fields sets
 * selectedPosition and backupSymbol and calls onEnterEdit; when the row loses focus it calls
 * onExitEdit. In edit mode the drag callback swaps list entries as rows pass each other, and keeps
 * a dragged row below the helper's edgeTop.
 */
package com.vivo.ai.ime.customsymbol

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ime.core.module.setting.symbol.widget.SimpleTextWatcher
import com.vivo.ai.ime.setting.R
import ime.present.PinyinSymbolChecker
import java.util.Collections

/**
 * Adapter of the custom symbol page: each row edits a symbol's shown and committed names. Outside
 * edit mode two head rows stand ahead of the list (list index i is adapter position i + 2); in edit
 * mode the rows carry check boxes and can be dragged into another order.
 */
class CustomSymbolAdapter(val context: Context?, presentType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setSymbols copies the caller's beans into this list, so the list and the caller share the
     * same bean objects.
     */
    val symbolList = SymbolTwoList()

    /** The present type's default symbols, each a map of "show" and "commit". */
    val defaultSymbols: List<Map<String, String>> =
        PinyinSymbolChecker.instance.loadSymbolDefaultListByPresentTypeTwo(presentType)

    /**
     * Changing this moves every symbol row by two positions through headCount, and nothing here
     * notifies the list of it.
     */
    var editMode = false

    /** List index of the blank row that the add action inserted, or -1. */
    var newItemPosition = -1

    /** Adapter position of the row being edited, or -1. */
    var selectedPosition = -1

    /** The names of the row being edited, taken when it gains focus. */
    var backupSymbol: SymbolTwoBean? = null

    /** Told when the only row is left blank. */
    var restoreCallback: (() -> Unit)? = null
    /**
     * Both are called from a row's focus handling: enter when a field gains focus, exit when the
     * row has lost it.
     */
    var onEnterEdit: (() -> Unit)? = null
    var onExitEdit: (() -> Unit)? = null

    /**
     * Outside edit mode list index 0 sits at adapter position 2; in edit mode it sits at 0.
     */
    private val headCount: Int
        get() = if (editMode) 0 else 2

    val itemTouchHelper: SymbolDragHelper? = SymbolDragHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
            if (editMode) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else 0

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Adapter positions become list indices, and a head row gives an index below zero, so
            // a move onto or off a head row is refused.
            val from = source.bindingAdapterPosition - headCount
            val to = target.bindingAdapterPosition - headCount
            if (from !in symbolList.indices || to !in symbolList.indices) return false
            // Swapping neighbours one at a time as the drag passes each row keeps symbolList in
            // the order that is shown.
            Collections.swap(symbolList, from, to)
            notifyItemMoved(source.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        // A dragged row stays below the top edge.
        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            val edgeTop = itemTouchHelper?.edgeTop ?: 0
            val top = viewHolder.itemView.top + dY
            // Example: the row's top is 120, dY is -150 and edgeTop is 40; 120 - 150 = -30 is
            // above 40, so the offset becomes 40 - 120 = -80 and the row stops at the edge.
            val clampedY = if (top < edgeTop) (edgeTop - viewHolder.itemView.top).toFloat() else dY
            super.onChildDraw(c, recyclerView, viewHolder, dX, clampedY, actionState, isCurrentlyActive)
        }
    })

    @SuppressLint("NotifyDataSetChanged")
    fun setSymbols(list: MutableList<SymbolTwoBean>) {
        symbolList.clear()
        symbolList.addAll(list)
        notifyDataSetChanged()
    }

    fun clearChecked() {
        // Only rows that change are redrawn; each list index is turned back into a position by
        // adding headCount.
        symbolList.forEachIndexed { index, bean ->
            if (bean.checked) {
                bean.checked = false
                notifyItemChanged(index + headCount)
            }
        }
    }

    fun checkedCount(): Int = symbolList.count { it.checked }

    /** Checks or unchecks the row at an adapter position; false for a head row. */
    fun setChecked(position: Int, checked: Boolean): Boolean {
        // Outside edit mode, position 1 gives index -1 and returns false; position 2 gives index
        // 0.
        val index = position - headCount
        if (index !in symbolList.indices) return false
        symbolList[index].checked = checked
        notifyItemChanged(position)
        return true
    }

    override fun getItemCount(): Int = symbolList.size + headCount

    override fun getItemViewType(position: Int): Int = if (position < headCount) TYPE_HEAD else TYPE_SYMBOL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEAD) {
            HeadHolder(inflater.inflate(R.layout.item_symbol_head, parent, false))
        } else {
            SymbolHolder(inflater.inflate(R.layout.item_custom_symbol_two, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Head rows bind nothing.
        if (holder is SymbolHolder) holder.bind(symbolList[position - headCount])
    }

    class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class SymbolHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBox = itemView.findViewById(R.id.cb_symbol)
        val showEdit: EditText = itemView.findViewById(R.id.et_symbol_show)
        val commitEdit: EditText = itemView.findViewById(R.id.et_symbol_commit)
        private var bean: SymbolTwoBean? = null

        init {
            checkBox.setOnClickListener { bean?.checked = checkBox.isChecked }
            showEdit.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    bean?.showName = text?.toString() ?: ""
                }
            })
            commitEdit.addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    bean?.commitName = text?.toString() ?: ""
                }
            })
            val focusListener = View.OnFocusChangeListener { _, hasFocus -> onRowFocus(hasFocus) }
            showEdit.onFocusChangeListener = focusListener
            commitEdit.onFocusChangeListener = focusListener
        }

        fun bind(item: SymbolTwoBean) {
            // The holder may be recycled, and setText fires the watchers. Clearing bean first
            // keeps the new texts from being written into the previously bound row.
            bean = null
            showEdit.setText(item.showName)
            commitEdit.setText(item.commitName)
            bean = item
            checkBox.visibility = if (editMode) View.VISIBLE else View.GONE
            checkBox.isChecked = item.checked
            // The fields are locked while rows are checked or dragged.
            showEdit.isEnabled = !editMode
            commitEdit.isEnabled = !editMode
        }

        private fun onRowFocus(hasFocus: Boolean) {
            val item = bean ?: return
            if (hasFocus) {
                selectedPosition = bindingAdapterPosition
                // The copy takes the names from before the edit, with checked set to false.
                backupSymbol = SymbolTwoBean(item.showName, item.commitName, item.textSize, false)
                onEnterEdit?.invoke()
            } else if (!showEdit.hasFocus() && !commitEdit.hasFocus()) {
                selectedPosition = -1
                onExitEdit?.invoke()
                // With a single row left, an empty shown or committed name calls restoreCallback.
                if (symbolList.size == 1 && (item.showName.isEmpty() || item.commitName.isEmpty())) {
                    restoreCallback?.invoke()
                }
            }
        }
    }

    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_SYMBOL = 1
    }
}
