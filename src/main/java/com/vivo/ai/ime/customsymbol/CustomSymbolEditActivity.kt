/*
 * Shows the stored custom symbols as a one-column list in which rows can be checked, reordered by
 * dragging and removed, under a toolbar with select-all and confirm buttons. onCreate builds the
 * adapter and selection helper, attaches the adapter's touch helper, wires the toolbar and delete
 * listeners, and then fills the list from SymbolDataManager.symbolStore. loadDefaultSymbols swaps
 * the current rows for the default list. onPause writes the rows back in their on-screen order, so
 * any reordering or removal is kept.
 */
package com.vivo.ai.ime.customsymbol

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.setting.R

import ime.core.app.common.ui.recycler.RecyclerScrollHelper
import ime.core.app.common.util.SymbolSelectHelper
import ime.core.app.common.setting.symbol.data.SymbolDataManager
import ime.core.app.common.customsymbol.CheckChangeListener
import ime.core.app.common.customsymbol.DeleteClickListener
import ime.core.app.common.customsymbol.ItemClickListener
import ime.core.app.common.customsymbol.LeftButtonClickListener
import ime.core.app.common.customsymbol.RightButtonClickListener

class CustomSymbolEditActivity : Activity() {

    var editing = false

    /**
     * Both are set only in onCreate, so loadDefaultSymbols and onPause throw
     * UninitializedPropertyAccessException if they run before it.
     */
    lateinit var symbolAdapter: CustomSymbolEditAdapter
    lateinit var selectHelper: SymbolSelectHelper

    // Replaces the shown list with the default symbols
    fun loadDefaultSymbols() {
        val list = SymbolDataManager.symbolStore.loadSymbolDefaultList()
        // Each stored string is wrapped in a new SymbolBean, so any checked state from earlier
        // rows is dropped.
        val beanList = list.map { SymbolBean(it) }.toMutableList()
        symbolAdapter.setDataSet(beanList)
        symbolAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_edit_symbol)
        val recyclerView = findViewById<RecyclerView>(R.id.customRecyclerView)
        val rv = findViewById<RecyclerView>(R.id.customRecyclerView)
        symbolAdapter = CustomSymbolEditAdapter(rv)
        // A span count of 1 makes the grid a single column.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 1)
        recyclerView.adapter = symbolAdapter
        symbolAdapter.setOnItemClickLitener(ItemClickListener(this))
        selectHelper = SymbolSelectHelper(recyclerView.context, recyclerView)
        selectHelper.checkBoxId = R.id.checkBox
        selectHelper.checkChangeListener = CheckChangeListener(this)
        // Attaching connects the adapter's up/down move callback to this list, which enables
        // reordering.
        symbolAdapter.itemTouchHelper.attachToRecyclerView(findViewById(R.id.customRecyclerView))
        // With no item animator, notifyItemChanged and notifyItemMoved update rows immediately,
        // without default animations.
        recyclerView.itemAnimator = null
        RecyclerScrollHelper
            .setupRecyclerView(recyclerView, recyclerView.context, true)
        val toolbar = findViewById<VToolbar>(R.id.selectTopView)
        toolbar.setEditMode(true)
        toolbar.setLeftButtonText(toolbar.context.getString(R.string.clipboard_choice_all))
        toolbar.setMaxLines(1)
        toolbar.setLeftButtonClickListener(LeftButtonClickListener(this, toolbar))
        toolbar.setCenterTitleText(toolbar.context.getString(R.string.clipboard_manage_title))
        toolbar.setRightButtonText(toolbar.context.getString(R.string.custom_symbol_ok))
        toolbar.setRightButtonClickListener(RightButtonClickListener(this))
        findViewById<LinearLayout>(R.id.deleteLayout).setOnClickListener(DeleteClickListener(this))
        // Loads the saved list into the rows and rebinds them all at once.
        val list = SymbolDataManager.symbolStore.loadSymbolList()
        val beanList = list.map { SymbolBean(it) }.toMutableList()
        symbolAdapter.setDataSet(beanList)
        symbolAdapter.notifyDataSetChanged()
    }

    // Saves the non-empty symbols in their current order
    override fun onPause() {
        val newList: MutableList<String> = arrayListOf()
        // Rows whose text equals the symbol_revert string are left out of the save, and so are
        // empty strings. For example, rows "@", "", revert text, "#" are saved as ["@", "#"].
        val list = symbolAdapter.getDataSet().filter {
            !it.symbol.equals(symbolAdapter.getContext().getString(R.string.symbol_revert))
        }.toMutableList()
        list.forEach {
            if (it.symbol.isNotEmpty()) {
                newList.add(it.symbol)
            }
        }
        // The list is saved before super.onPause(), in the row order the drag swaps have left.
        SymbolDataManager.symbolStore.saveSymbolList(newList)
        super.onPause()
    }
}
