/*
 * A base delegate that reports its host view's accessibility class as Button; subclasses add state
 * on top of it.
 */
package com.vivo.ai.ime.setting.clipboard

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/** The manage top bar's text actions are announced as buttons. */
open class CancelAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The Button class name makes a text view read as a button.
        info.className = Button::class.java.name
    }
}
