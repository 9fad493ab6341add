/*
 * Builds a view's accessibility node from the defaults in super, then marks it as a non-checkable
 * Button for screen readers.
 */
package com.vivo.ai.ime.customsymbol.animator

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class SelectTitleViewAccessibilityDelegate2() : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Set after super so this overrides the default.
        info.isCheckable = false
        info.className = Button::class.java.name
    }

}
