package com.vivo.ai.ime.setting.clipboard

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * The manage mode's delete button is announced as a button, disabled and with no click action
 * while nothing is selected.
 */
class DeleteAccessibilityDelegate(private val hasSelected: Boolean, private val clipboardView: ClipboardView) :
    CancelAccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.contentDescription = clipboardView.context.getString(com.vivo.ai.ime.ui.R.string.desc_panel_delete)
        if (!hasSelected) {
            info.isEnabled = false
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
        }
    }
}
