package com.vivo.ai.ime.setting.clipboard

import android.view.View
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** "Select all" is announced as a button, selected while every unlocked item is selected. */
class ChoiceAccessibilityDelegate(private val clipboardView: ClipboardView) : CancelAccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isSelected = clipboardView.pagerAdapter.dataModel.isAllSelected
    }
}
