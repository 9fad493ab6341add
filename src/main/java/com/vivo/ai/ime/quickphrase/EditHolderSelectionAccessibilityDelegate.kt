/*
 * Describes a selectable phrase row to screen readers. The spoken text starts with the bean's
 * current selected state, and the click action label names the opposite change. Both are read from
 * bean.selected whenever the node info is rebuilt, so they follow the latest selection.
 */
package com.vivo.ai.ime.quickphrase

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import ae.StringJoiner
import com.vivo.ai.ime.ui.R

class EditHolderSelectionAccessibilityDelegate(
    adapter: MyPhrasesEditAdapter,
    val bean: PhrasesBean,
    val label: String,
    val detail: String,
) : AccessibilityDelegateCompat() {
    val adapter: MyPhrasesEditAdapter = adapter
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // This builds text of the form "<state text>，label，detail", with full-width commas between
        // the three parts.
        info.setContentDescription(
            (StringJoiner.concat(
                this.adapter.context!!.getString(if (this.bean.selected) R.string.desc_has_select else R.string.desc_unselect),
                "，"
            ).append(this.label).append("，").append(this.detail)).toString()
        )
        // A selected row announces a double-click to unselect, and an unselected row a
        // double-click to select.
        info.addAction(
            AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK,
                if (this.bean.selected) this.adapter.context!!
                    .getString(R.string.desc_double_click_unselect) else this.adapter.context!!
                    .getString(R.string.desc_double_click_select)
            )
        )
    }
}
