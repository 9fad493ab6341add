/*
 * Toggles a tapped position in the detail view's adapter selection. It then refreshes the list and
 * sends the adapter's selected text to the IME as composing text. Finally it updates the confirm
 * button and the select-all state.
 */
package com.vivo.ai.ime.splitchoice.view

import app.util2.LogUtil2
import ime.present.ImeController
import com.vivo.ai.ime.setting.view.splitchoice.FlexboxAdapter

class DetailItemSelectListener(

    private val detailView: SplitAndChoiceDetailView

) : FlexboxAdapter.OnItemSelectListener {

    override fun onItemSelect(position: Int) {
        // 检查position是否在选中集合中，如果存在则移除，否则添加
        if (detailView.adapterOf().selection.contains(position)) {
            detailView.adapterOf().selection.remove(position)
        } else {
            detailView.adapterOf().selection.add(position)
        }
        // 通知列表适配器数据已更新
        detailView.adapterOf().notifyDataSetChanged()
        LogUtil2.logInfo("SplitAndChoiceDetailView", "selectString:${detailView.adapterOf().selectedText()} countSelected:${detailView.adapterOf().selection.size}")
        ImeController.instance.setComposingText(detailView.adapterOf().selectedText())
        // Confirm stays disabled when nothing is selected or the selected text is only whitespace.
        // For example, one selected position whose text trims to empty still leaves it disabled.
        val countSelected = detailView.adapterOf().selection.size != 0 && detailView.adapterOf().selectedText().trim().isNotEmpty()
        //确认按钮的可用状态
        detailView.extractView.isEnabled = countSelected;
        //全选状态的显示更新
        detailView.updateSelectAllState()
    }
}
