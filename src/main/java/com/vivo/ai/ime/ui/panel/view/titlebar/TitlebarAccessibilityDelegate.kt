/*
 * Reports any view it is attached to as the back button: a click action labelled with the back
 * text joined to the current keyboard name, a button role description, and the back content
 * description, all read through the given titlebar's context.
 */
package com.vivo.ai.ime.ui.panel.view.titlebar

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.keyboard.support.CommonCoreDelegate
import com.vivo.ai.ime.ui.R
import util.path.MiscUtils

class TitlebarAccessibilityDelegate(private val titlebar: PanelTitlebar) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(view: View, nodeInfo: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, nodeInfo)
        val concatTwo = MiscUtils.concatTwo(
            (titlebar.context?.getString(R.string.desc_panel_back)),
            CommonCoreDelegate.getCurrentKeyboardName(titlebar.context!!)
        )
        nodeInfo.addAction(
            AccessibilityActionCompat(AccessibilityActionCompat.ACTION_CLICK.id, concatTwo)
        )
        nodeInfo.roleDescription = titlebar.context?.getString(R.string.desc_button)
        // An empty description is used while the titlebar's context is null.
        nodeInfo.contentDescription = titlebar.context?.getString(R.string.desc_panel_back) ?: ""
    }
}
