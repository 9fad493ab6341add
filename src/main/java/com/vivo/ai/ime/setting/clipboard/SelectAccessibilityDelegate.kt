/*
 * Used for clipboard rows in edit mode. It builds the row's spoken text and actions from the
 * item's lock and selection state each time the node is initialized. A locked row reads as the
 * lock prefix, the content and the disabled string, and both click actions are removed. An
 * unlocked row reads its selection state, a comma and the content, and gets a click action
 * labelled with the opposite choice.
 */
package com.vivo.ai.ime.setting.clipboard

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.clipboard.ClipboardItem

class SelectAccessibilityDelegate(
    private val item: ClipboardItem,
    private val description: String,
    private val holder: ClipboardAdapter.ViewHolder
) :
    AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // A locked row cannot be selected, which matches setItemSelected ignoring locked items.
        if (item.isLock) {
            info.contentDescription = description + item.content +
                    holder.context.getString(com.vivo.ai.ime.ui.R.string.desc_disable)
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK)
        } else {
            info.contentDescription = holder.context.getString(
                if (item.isSelect)
                    com.vivo.ai.ime.ui.R.string.desc_has_select else com.vivo.ai.ime.ui.R.string.desc_unselect
            ) + "," + item.content

            // For example, a selected item gets the double-click-to-unselect label, and an
            // unselected one gets the double-click-to-select label.
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    if (item.isSelect) holder.context.getString(com.vivo.ai.ime.ui.R.string.desc_double_click_unselect)
                    else
                        holder.context.getString(com.vivo.ai.ime.ui.R.string.desc_double_click_select)
                )
            )
        }
    }
}
