/*
 * Gives a phrase row in the edit list a spoken description and a long-click action label for
 * screen readers. Both strings are read from the adapter's context each time the node info is
 * built.
 */
package com.vivo.ai.ime.quickphrase

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.vivo.ai.ime.ui.R

class EditHolderAccessibilityDelegate(adapter : MyPhrasesEditAdapter) : AccessibilityDelegateCompat() {

    val adapter: MyPhrasesEditAdapter = adapter

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        // The adapter's context must be non-null here, because each string lookup unwraps it with
        // !!.
        info.setContentDescription(this.adapter.context!!.getString(R.string.desc_my_phrases_order))
        info.setRoleDescription(this.adapter.context!!.getString(R.string.desc_button) as CharSequence?)
        info.setLongClickable(true)
        val longClick: String =
                this.adapter.context!!.getString(R.string.desc_my_phrases_order_long_click)
        info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_LONG_CLICK, longClick
        )
        )
    }
}
