package ime.sticker.autosend

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityNodeInfo

/**
 * Sends a sticker in the chat app through the accessibility [service]: it clicks the app's entry
 * and then the "certain" or "send" button by their texts.
 */
class WxAutoSend(@JvmField val service: AccessibilityService) {
    /** Set once the app's entry was found and clicked. */
    @JvmField
    var hasClickedApp = false

    /** A transfer is in progress: the buttons are then not clicked. */
    @JvmField
    var isTransfer = false

    /** Clicks the first node of the active window whose text is [text]; true when a click was made. */
    fun performClickByText(text: String): Boolean {
        val root = service.rootInActiveWindow ?: return false
        val nodes = root.findAccessibilityNodeInfosByText(text)
        if (nodes.isNullOrEmpty()) {
            return false
        }
        val node = nodes[0] ?: return false
        val clicked = node.performAction(AccessibilityNodeInfo.ACTION_CLICK)
        node.recycle()
        return clicked
    }
}
