/*
 * Maps the accessibility warning dialog's outcomes onto the input settings page. Confirming
 * unchecks auto-send emoji and turns accessibility off, while cancelling or dismissing leaves the
 * option checked.
 */
package com.vivo.ai.ime.setting.fragment

import app.keyboard.support.CommonCoreDelegate
import android.content.Context
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog

class AccessibilityWarnListener(
    val fragment: InputSettingFragment,
    val context: Context?
) : AccessibilityWarnDialog.AccessibilityWarnListener {
    override fun onConfirm() {
        fragment.setAutoSendEmojiChecked(false)
        CommonCoreDelegate.setAccessibilityEnabled(context!!, false)
    }

    override fun onCancel() {
        fragment.setAutoSendEmojiChecked(true)
    }

    override fun onDismiss() {
        fragment.setAutoSendEmojiChecked(true)
    }
}
