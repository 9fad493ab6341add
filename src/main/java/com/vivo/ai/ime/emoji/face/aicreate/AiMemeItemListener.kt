/*
 * Routes item gestures from ItemActionHelper into the activity's mAIMemeAdapter. A click calls
 * changeSelectState with null, and a select event passes its explicit flag. A long press first
 * vibrates and calls enterEditMode, then marks the item selected. getSelectStatus reads the
 * selected flag straight from the adapter's dataSet.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import com.vivo.ai.ime.module.api.skin.SkinManager.SkinApi
import app.ime.support.LogHelper
import util.ItemActionHelper

class AiMemeItemListener(
    val activity: AIMemeManageActivity
) : ItemActionHelper.OnItemActionListener {
    override fun onItemClick(pos: Int) {
        LogHelper.logValue(pos, "onClick position=", "AIMemeManageActivity")
        activity.mAIMemeAdapter.changeSelectState(pos, null)
    }

    override fun onItemSelect(pos: Int, select: Boolean) {
        LogHelper.logValue(pos, "onSelect position=", "AIMemeManageActivity")
        activity.mAIMemeAdapter.changeSelectState(pos, select)
    }

    override fun onItemLongPress(pos: Int) {
        LogHelper.logValue(pos, "onLongPressInEditMode position=", "AIMemeManageActivity")
        SkinApi.get().playVibrator(5, false)
        activity.enterEditMode()
        activity.mAIMemeAdapter.changeSelectState(pos, true)
    }

    override fun getSelectStatus(pos: Int): Boolean {
        LogHelper.logValue(pos, "getSelectStatus position=", "AIMemeManageActivity")
        // An index outside dataSet, such as -1 or dataSet.size, reports false instead of throwing.
        return if (pos < 0 || pos >= activity.mAIMemeAdapter.dataSet.size) {
            false
        } else {
            activity.mAIMemeAdapter.dataSet[pos].selected
        }

    }
}
