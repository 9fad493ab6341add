package com.vivo.ai.ime.ui.util

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/*
 * How a tool item is read out by the screen reader: as a button or as a switch, dimmed when the
 * item is disabled, and a switch with its on or off state.
 */

private class ItemReadDelegate(
    private val className: String,
    private val enabled: Boolean,
    private val checked: Boolean?
) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = className
        info.isEnabled = enabled
        if (checked != null) {
            info.isCheckable = true
            info.isChecked = checked
        }
    }
}

fun View.readDisabledButton(): AccessibilityDelegateCompat =
    ItemReadDelegate("android.widget.Button", false, null)

fun View.readDisabledSwitch(): AccessibilityDelegateCompat =
    ItemReadDelegate("android.widget.Switch", false, null)

fun View.readEnabledButton(): AccessibilityDelegateCompat =
    ItemReadDelegate("android.widget.Button", true, null)

fun View.readEnabledSwitch(checked: Boolean): AccessibilityDelegateCompat =
    ItemReadDelegate("android.widget.Switch", true, checked)
