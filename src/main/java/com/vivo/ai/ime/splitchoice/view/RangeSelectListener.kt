/*
 * Applies a drag-selected range to the detail view's adapter selection. It then refreshes the
 * list, enables confirm when anything is selected and sends the selected text to the IME as
 * composing text.
 */
package com.vivo.ai.ime.splitchoice.view

import app.util2.LogUtil2
import ime.present.ImeController
import java.util.LinkedHashSet

// 定义了一个名为RangeSelectListener的类
class RangeSelectListener(

    private val detailView: SplitAndChoiceDetailView

) : DragSelectConfig.SelectionListener {

    // 重写了onSelectRange方法，用于处理范围选择事件
    override fun onSelectRange(start: Int, end: Int, select: Boolean) {
        // 遍历范围内的项
        for (index in start..end) {
            // 如果select为true，添加到selection集合中
            if (select) {
                // The range is inclusive: start 3 and end 5 add 3, 4 and 5. If start exceeds end
                // nothing changes, and the set ignores positions already present.
                detailView.adapterOf().selection.add(index)
            }
            // 否则，从selection集合中移除
            else {
                detailView.adapterOf().selection.remove(index)
            }
        }
        // 通知列表适配器数据已更新
        detailView.adapterOf().notifyDataSetChanged()
        //确认按钮的可用状态
        val countSelected = detailView.adapterOf().selection.size != 0
        // Unlike the tap listener, this check does not test whether the selected text is blank.
        detailView.extractView.isEnabled = countSelected;
        LogUtil2.logInfo("SplitAndChoiceDetailView", "selectString:${detailView.adapterOf().selectedText()} countSelected:${detailView.adapterOf().selection.size}")
        ImeController.instance.setComposingText(detailView.adapterOf().selectedText())
        detailView.updateSelectAllState()
    }

    // 重写了getSelection方法，用于获取当前选中的项
    override fun getSelection(): LinkedHashSet<Int> {
        return detailView.adapterOf().selection
    }
}
