/*
 * Accessibility delegate that first lets the default node info be filled in, then marks the node
 * as not checkable, clickable or long-clickable and removes its click action, so accessibility
 * services offer no tap on the view.
 */
package com.vivo.ai.ime.quickphrase

import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

class QuickPhrasesTabAccessibilityDelegate() : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        view: View,
        accessibilityNodeInfoCompat: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat)
        accessibilityNodeInfoCompat.isCheckable = false
        accessibilityNodeInfoCompat.isClickable = false
        accessibilityNodeInfoCompat.isLongClickable = false
        accessibilityNodeInfoCompat.removeAction(AccessibilityActionCompat.ACTION_CLICK)
    }

}
