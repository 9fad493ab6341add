/*
 * One-shot global-layout callback for the toolbox list. On the first layout pass it unregisters
 * itself. If the top tip is due, it finds the position of the V_WRITE tool item in the adapter,
 * sets the pop mode, and shows the tip anchored at that item's view.
 */
package com.vivo.ai.ime.toolbar

import android.view.ViewTreeObserver
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolItem
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolItemType
import app.ime.support.LogHelper
import scene.SceneInfo
import app.util2.LogUtil2

class ToolBoxLayoutListener(val toolBoxView: ToolBoxView) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        toolBoxView.run {
            // Removed first so the tip logic runs on one layout pass only, not on every later
            // relayout.
            recyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this@ToolBoxLayoutListener)
            if (ToolBoxSetting.shouldShowTopTips(false)) {
                val index = adapter?.items?.indexOfFirst {
                    val data = it as CustomToolItem
                    data.toolType == ToolItemType.V_WRITE
                } ?: -1
                // -1 covers both a missing adapter or item list and a list without a V_WRITE
                // entry; either way no tip is shown.
                if (index == -1) {
                    LogUtil2.e("ToolBoxSetting", "ToolBox not found position in toolboxView")
                    return
                }
                LogHelper.logIntWithTag(index, "ToolBox findViewByPosition index:", "ToolBoxSetting")
                val mockPop = 2
                ToolBoxSetting.topBarPopMode = mockPop
                val itemView = (recyclerView?.layoutManager)?.findViewByPosition(index)
                ToolBoxSetting.showTopBarPopTips(
                    itemView,
                    ToolBoxSetting.getTipTextByType(SceneInfo.instance.sceneType),
                    index,
                    0
                )
            }
        }
    }

}
