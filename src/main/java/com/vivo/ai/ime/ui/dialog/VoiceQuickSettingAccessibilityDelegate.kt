/*
 * Accessibility delegate that presents its host as a Switch, taking the checked state and the
 * spoken state text from the host.
 */
package com.vivo.ai.ime.ui.dialog

import android.content.Context
import android.view.View
import android.widget.Checkable
import android.widget.Switch
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.ui.R

/** Reads a quick-setting switch out as a switch, open or closed as it stands. */
class VoiceQuickSettingAccessibilityDelegate(private val context: Context) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // Replaces the class name set by super, so the node is announced as a switch.
        info.className = Switch::class.java.name
        // A host that is not Checkable counts as unchecked, so it reads as closed.
        val checked = (host as? Checkable)?.isChecked == true
        info.isCheckable = true
        info.isChecked = checked
        info.stateDescription = context.getString(if (checked) R.string.desc_switch_open else R.string.desc_switch_close)
    }
}
