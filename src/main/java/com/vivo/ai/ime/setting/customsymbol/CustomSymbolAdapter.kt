/*
 * Backs a RecyclerView of editable custom symbols: position 0 is a header row, the last position
 * is a footer row, and every position between them is an editable symbol entry. Each body row
 * binds an EditText to its SymbolBean, and a text watcher writes the trimmed text back into
 * dataSet and shows or hides the clear icon. After each edit the watcher rechecks whether the list
 * still matches the default symbols, and flips the footer's ready flag and redraws it only when
 * that answer changes. The footer colours itself by the same isDefaultList check, and saveSymbols
 * stores the non-empty contents of items flagged as symbols.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.ui.base.view.SimpleOnItemClickListener
import ime.present.PinyinSymbolChecker as SymbolRepository
import app.ime.core.module.service.api.ui.view.hide
import app.ime.core.module.service.api.ui.view.show
import app.ime.core.module.setting.symbol.ClearClickListener
import app.ime.core.module.setting.symbol.EditClickListener
import app.ime.core.module.setting.symbol.EditorActionListener
import app.ime.core.module.setting.symbol.FocusChangeListener
import app.ime.core.module.setting.symbol.FootClickListener
import app.ime.core.module.setting.symbol.widget.LengthInputFilter
import app.ime.core.module.setting.symbol.widget.SimpleTextWatcher

/**
 * 自定义符号排列 Adapter
 */
class CustomSymbolAdapter(val recyclerView: RecyclerView) : BaseAdapter<SymbolBean>(recyclerView.context) {
    /**
     * 0值角标，对应顶部Holder
     */
    private val zeroIndex = 0

    /**
     * Loaded once when the adapter is built, so isDefaultList always compares against this
     * snapshot, not against later repository state.
     */
    private val defaultSymbols = SymbolRepository.service.loadSymbolDefaultList()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * The layout follows the type from getItemViewType: the two fixed types get the head and foot
     * layouts, and every other type gets the body layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // 顶部
            61441 -> HeadHolder(
                layoutInflater.inflate(
                    R.layout.item_symbol_head,
                    parent,
                    false
                )
            )

            // 底部
            61443 -> FootHolder(
                layoutInflater.inflate(
                    R.layout.item_symbol_foot,
                    parent,
                    false
                )
            )

            else -> CustomSymbolHolder(
                layoutInflater.inflate(
                    R.layout.item_symbol_body,
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The `when` branches are checked in order, so with a one-item list position 0 becomes the
     * header, not the footer. With five items, position 0 is the header, position 4 is the footer
     * and positions 1–3 are body rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            zeroIndex -> 61441
            dataSet.size - 1 -> 61443
            else -> super.getItemViewType(position)
        }
    }

    /**
     * 自定义Holder
     */
    inner class CustomSymbolHolder(itemView: View) : BaseViewHolder<SymbolBean>(itemView) {
        val symbolEdit = itemView.findViewById<EditText>(R.id.editextSymbol)
        val clearIcon = itemView.findViewById<ImageView>(R.id.ivSymbolClear)
        val symbolAddLayout = itemView.findViewById<View>(R.id.symbolAddLayout)
        val maxLengthTip = itemView.context.getString(R.string.custom_symbol_max_leng)

        /**
         * 开放数据绑定逻辑
         */
        override fun bindViewHolder(holder: BaseViewHolder<SymbolBean>, position: Int) {
            // Assigning the array replaces any filters left on a recycled holder instead of adding
            // to them.
            symbolEdit.filters = arrayOf(LengthInputFilter(1, maxLengthTip))
            // Passing true creates the extras bundle if it is absent; these extras reach the input
            // method through the field's EditorInfo.
            symbolEdit.getInputExtras(true).putInt(
                "keyboard_jump_page",
                61441
            )
            var item = dataSet[position]

            symbolEdit.setText(item.content)

            // The listeners get the holder and adapter rather than the item itself.
            // EditClickListener also captures the position as it was at bind time, while the
            // watcher looks up bindingAdapterPosition only when the text changes.
            clearIcon.setOnClickListener(ClearClickListener(this))
            symbolEdit.onFocusChangeListener = FocusChangeListener(this, SymbolTextWatcher(this@CustomSymbolAdapter, this), this@CustomSymbolAdapter)
            symbolEdit.setOnEditorActionListener(EditorActionListener(this@CustomSymbolAdapter, this))
            symbolEdit.setOnClickListener(EditClickListener(this@CustomSymbolAdapter, this, position))
            // 刷新数据
            (itemclicklistener as SimpleOnItemClickListener?)?.onItemRefresh()

            // Focus follows the item's enabled flag, so binding an enabled row pulls focus into
            // its field.
            if (item.enabled) {
                symbolEdit.requestFocus()
            } else {
                symbolEdit.clearFocus()
            }
        }

        /**
         * 输入框监听器，动态设置特殊数据
         */
        inner class SymbolTextWatcher(private val adapter: CustomSymbolAdapter, private val holder: CustomSymbolHolder) : SimpleTextWatcher() {
            override fun onTextChanged(
                charsequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The stored content is trimmed, so " ; " is saved as ";" and whitespace-only
                // input counts as empty.
                val content = charsequence?.trim().toString()
                val currentItem =
                    adapter.dataSet[holder.bindingAdapterPosition]
                currentItem.content = content
                if (content.isEmpty()) {
                    clearIcon.hide()
                } else {
                    // The clear icon appears only when the field is focusable and has text.
                    if (symbolEdit.isFocusable) {
                        clearIcon.show()
                    }
                }
                // The footer is redrawn only when the default/non-default answer changes. With
                // defaults [",", "."], editing "." to "!" makes isDefault false while ready is
                // still true, so ready is flipped and the footer rebinds once; later keystrokes
                // that keep the list non-default trigger no redraw.
                adapter?.dataSet?.getOrNull(adapter.dataSet.lastIndex)?.let {
                    val isDefault = adapter.isDefaultList()
                    if (isDefault != it.ready) {
                        it.ready = !it.ready
                        adapter.notifyItemChanged(adapter.dataSet.lastIndex)
                    }
                }
            }
        }
    }

    /**
     * 顶部Holder
     */
    inner class HeadHolder(itemView: View) : BaseViewHolder<SymbolBean>(itemView) {

    }

    /**
     * 角部Holder
     */
    inner class FootHolder(itemView: View) :
        BaseViewHolder<SymbolBean>(itemView) {

        /**
         * 开放数据绑定逻辑
         */
        override fun bindViewHolder(holder: BaseViewHolder<SymbolBean>, position: Int) {
            // Both colours are fetched on every bind, and `context!!` throws if the base adapter's
            // context is null.
            val defaultColor =
                ContextCompat.getColor(context!!, R.color.symbol_revert_color_default)
            val whiteLimeColor =
                ContextCompat.getColor(context!!, R.color.symbol_revert_color)
            var dataContent = dataSet[position]
            val foot = itemView as TextView
            // Setting ready here keeps the watcher's comparison in step with the colour shown,
            // since the watcher flips ready only when it differs from isDefaultList.
            if (isDefaultList()) {
                dataContent.ready = true
                (itemView as TextView).setTextColor(defaultColor)
            } else {
                dataContent.ready = false
                (itemView as TextView).setTextColor(whiteLimeColor)
            }

            // The click listener receives the adapter instead of a captured item or position.
            itemView.setOnClickListener(FootClickListener(this@CustomSymbolAdapter))
        }
    }

    /**
     * 查询当前展示列表是否处于默认状态
     *
     * @return ? 输入法内置列表:其他类型列表
     */
    fun isDefaultList(): Boolean {
        // Only items whose symbol flag is true take part; the lambda ignores the index. The list
        // is default only if these items equal defaultSymbols in count and in order. With defaults
        // [",", "."], contents [",", "."] return true, [".", ","] return false at index 0, and
        // [","] return false on size alone.
        val custom = dataSet
            .filterIndexed { index, data -> data.symbol }
        return if (custom.size != defaultSymbols.size) {
            false
        } else {
            custom
                .forEachIndexed { index, data ->
                    if (defaultSymbols[index] != data.content) {
                        return false
                    }
                }
            true
        }
    }

    /**
     * 保存符号列表
     */
    fun saveSymbols() {
        // List order is kept, and empty entries or entries whose symbol flag is false are skipped.
        val saveList = arrayListOf<String>()
        dataSet
            .forEach {
                if (it.content.isNotEmpty() && it.symbol) {
                    saveList.add(it.content)
                }
            }
        SymbolRepository.service.saveSymbolList(saveList)
    }

}
