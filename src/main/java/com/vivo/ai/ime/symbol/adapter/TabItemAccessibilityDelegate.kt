/*
 * Accessibility delegate for a symbol tab item that holds the tab adapter and the item's view
 * holder. Node-info setup runs the default initialization first, then reads the holder's binding
 * position and branches on whether it is the first tab. Click actions are handled here, and every
 * other action goes to the default handling.
 */
package com.vivo.ai.ime.symbol.adapter

import android.os.Bundle
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class TabItemAccessibilityDelegate : AccessibilityDelegateCompat() {

    /**
     * Both references must be set before accessibility queries arrive, because they are
     * dereferenced with !!.
     */
    var tabAdapter: SymbolTabAdapter? = null;
    var viewHolder: SymbolTabAdapter.ViewHolder? = null;

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val bindingAdapterPosition = viewHolder!!.bindingAdapterPosition
        tabAdapter!!
        if (bindingAdapterPosition == 0) {
            tabAdapter!!
            throw NullPointerException()
        }
        tabAdapter!!
        throw NullPointerException()
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfoCompat.ACTION_CLICK) {
            tabAdapter!!
            throw NullPointerException()
        }
        return super.performAccessibilityAction(host, action, args)
    }
}
