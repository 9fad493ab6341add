/*
 * Keeps the manage screen's menu items and toolbar in step with the adapter's selection each time
 * it changes. Menu item 1 receives whether exactly one item is selected, and item 0 receives
 * whether any are. The toolbar's left button and isSelectAll switch on whether the count reaches
 * the data size. The title shows the count when it is non-zero.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import com.vivo.ai.ime.kb.emoji.R

class AiMemeSelectionListener(
    val activity: AIMemeManageActivity,
) : AIMemeManageAdapter.OnSelectChangeListener {
    override fun onSelectionChanged() {
        val selectedCount = activity.mAIMemeAdapter.selectedList.size
        val singleSelected = selectedCount == 1
        activity.menuView?.listMenuNew?.get(1)?.h(singleSelected)
        val anySelected = selectedCount > 0
        activity.menuView?.listMenuNew?.get(0)?.h(anySelected)
        // With an empty data set, 0 >= 0 counts as all selected, so the left button shows the "not
        // choice all" text.
        val isAll = selectedCount >= activity.mAIMemeAdapter.dataSet.size
        if (isAll) {
            activity.isSelectAll = true
            activity.toolbar?.setLeftButtonText(activity.getString(R.string.ai_meme_manage_not_choice_all))
        } else {
            activity.isSelectAll = false
            activity.toolbar?.setLeftButtonText(activity.getString(R.string.ai_meme_manage_choice_all))
        }
        if (selectedCount == 0) {
            activity.toolbar?.setCenterTitleText(activity.getString(R.string.ai_meme_manage_edit_title))
        } else {
            activity.toolbar?.setCenterTitleText(activity.getString(R.string.ai_meme_manage_edit_title_choice,selectedCount.toString()))
        }
    }
}
