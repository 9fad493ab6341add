/*
 * Announces a view's content description when it gains accessibility focus and reports that action
 * as handled.
 */
package com.vivo.ai.ime.ui.panel.view.toolbar

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat

class BottomToolbarAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun performAccessibilityAction(host: View?, action: Int, args: Bundle?): Boolean {
        // Only the focus action is intercepted.
        if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
            host?.apply {
                contentDescription?.let {
                    announceForAccessibility(it)
                    // Returning here leaves the whole method, so the base handler never runs for
                    // this action.
                    return true
                }
            }
        }
        // Other actions, or a missing description, go to the base handler.
        return host != null && super.performAccessibilityAction(host, action, args)
    }
}
