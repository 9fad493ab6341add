package com.vivo.ai.ime.setting.clipboard

import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class DetailAccessibilityDelegate : AccessibilityDelegateCompat() {
    /**
     * Accessibility focus reads the host's description aloud and reports the action as handled
     * even when there is no description. Every other action goes to the default handling.
     */
    override fun performAccessibilityAction(host: View?, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS) {
            val description = host?.contentDescription
            if (description != null) {
                host?.announceForAccessibility(description)
            }
            return true
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
