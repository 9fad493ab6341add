/*
 * Screen for reordering, selecting and deleting custom symbols. onCreate sets up a one-column list
 * backed by CustomSymbolEditAdapter, attaches a DragStateHolder and the adapter's ItemTouchHelper,
 * and wires the title and delete controls to listener objects. It then fills the list from the
 * repository's saved symbols. onPause writes the list back and flushes the keyboard and settings
 * stats; loadDefaultSymbols replaces the shown list with the repository defaults.
 */
package com.vivo.ai.ime.setting.customsymbol

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.customsymbol.animator.SelectTitleView
import app.ime.core.module.common.stats.KeyboardStats
import app.ime.core.module.common.stats.SettingStats
import com.vivo.ai.ime.common.utils.SkinUtils
import ime.present.PinyinSymbolChecker as SymbolRepository
import app.ime.core.module.setting.symbol.DeleteClickListener
import app.ime.core.module.setting.symbol.EditItemClickListener
import app.ime.core.module.setting.symbol.PopupListener
import app.ime.core.module.setting.symbol.SelectListener
import app.ime.core.module.setting.symbol.widget.DragStateHolder

/**
 * 自定义符号编辑Activity
 */
class CustomSymbolEditActivity : Activity() {
    companion object {
        // 恢复默认符号列表
        fun loadDefaultSymbols(activity: CustomSymbolEditActivity) {
            // The caller's activity must have finished onCreate, or reading the lateinit
            // symbolAdapter throws. Each default string becomes a fresh SymbolBean and the whole
            // dataSet is replaced, so a full refresh is used.
            val saveList = mutableListOf<SymbolBean>()
            SymbolRepository.service.loadSymbolDefaultList()
                .forEach {
                    val item = SymbolBean()
                    item.setContent(it)
                    saveList.add(item)
                }
            activity.symbolAdapter.apply {
                dataSet = saveList
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var symbolAdapter: CustomSymbolEditAdapter
    lateinit var selectHelper: DragStateHolder


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_custom_edit_symbol)

        // 初始化列表视图
        val recyclerView = findViewById<RecyclerView>(R.id.customRecyclerView)
        symbolAdapter = CustomSymbolEditAdapter(recyclerView)
        // A span count of 1 makes the grid a plain vertical list.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 1)
        recyclerView.adapter = symbolAdapter
        symbolAdapter.setOnItemClickLitener(EditItemClickListener(this))

        selectHelper = DragStateHolder(recyclerView.context, recyclerView)
        selectHelper.checkBoxId = R.id.checkBox
        selectHelper.popupListener = PopupListener(this@CustomSymbolEditActivity)
        // This flag is shared through the class, not through this instance; the touch helper's
        // clearView sets it back to true after every drag.
        DragStateHolder.isDragEnabled = true
        // The adapter turns off long-press dragging, so a long press on a row does not start a
        // drag through this helper.
        symbolAdapter.touchHelper.attachToRecyclerView(recyclerView)

        // Without an item animator, RecyclerView's default move and change animations are not run;
        // drag visuals come from the adapter's ListDragAnim.
        recyclerView.itemAnimator = null
        SkinUtils.applySkin(recyclerView, recyclerView.context, true)

        // 初始化顶部按钮
        val selectTopView = findViewById<SelectTitleView>(R.id.selectTopView)
        selectTopView.setOnSelectListener(SelectListener(this))

        // 初始化删除按钮
        val deleteLayout = findViewById<LinearLayout>(R.id.deleteLayout)
        deleteLayout.setOnClickListener(DeleteClickListener(this))

        // 加载数据
        val loadPerAdapter = SymbolRepository.service.loadSymbolList()

        // Each stored string is wrapped in a new SymbolBean, with only its content set.
        val saveList = mutableListOf<SymbolBean>()
        loadPerAdapter
            .forEach {
                val item = SymbolBean()
                item.setContent(it)
                saveList.add(item)
            }
        symbolAdapter.apply {
            dataSet = saveList
            notifyDataSetChanged()
        }
    }

    override fun onPause() {
        // 保存符号列表
        symbolAdapter.let { adapter ->
            val saveList = mutableListOf<String>()
            // Entries whose text equals the symbol_revert string, and empty entries, are dropped,
            // and order is kept. For example, ["，", "", revert text] saves only ["，"].
            adapter.dataSet.filterNot {
                it.content.equals(adapter.context.getString(R.string.symbol_revert))
            }.apply {
                forEach {
                    if (it.content.isNotEmpty()) {
                        saveList.add(it.content)
                    }
                }
            }
            SymbolRepository.service.saveSymbolList(saveList)
            // The stats are flushed only after the symbols are saved, and super.onPause runs last.
            KeyboardStats.instance.flush()
            SettingStats.flush()
        }

        super.onPause()
    }


}
