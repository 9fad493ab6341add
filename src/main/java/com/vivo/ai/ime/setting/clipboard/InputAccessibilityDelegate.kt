/*
 * Used for clipboard rows outside edit mode. It marks the row's accessibility node as not
 * checkable and adds labelled click and long-click actions. The labels come from the holder's
 * context, so screen readers announce what tapping and long-pressing do.
 */
package com.vivo.ai.ime.setting.clipboard

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class InputAccessibilityDelegate(private val holder: ClipboardAdapter.ViewHolder) :
    AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Marked not checkable because the row's checkbox is hidden outside edit mode.
        info.isCheckable = false
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK,
                holder.context.getString(com.vivo.ai.ime.ui.R.string.desc_input)
            )
        )
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                holder.context.getString(com.vivo.ai.ime.ui.R.string.desc_double_long_click_input)
            )
        )
    }
}
