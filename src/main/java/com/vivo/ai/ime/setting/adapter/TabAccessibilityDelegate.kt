/*
 * Makes a tab's accessibility node report as neither checkable, clickable nor long-clickable, and
 * removes its click action.
 */
package com.vivo.ai.ime.setting.adapter

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class TabAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ){
    // The superclass fills the node first, so the changes below override its values.
    super.onInitializeAccessibilityNodeInfo(host, info)
    info.isCheckable = false
    info.isClickable = false
    info.isLongClickable = false
    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
    }

}
