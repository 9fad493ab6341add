package accessibility

import android.view.accessibility.AccessibilityNodeInfo

/** Node helpers of the accessibility services. */
object NodeInfoUtils {
    /** A copy of the node, so the caller may recycle it while the original stays cached. */
    @JvmStatic
    fun copy(node: AccessibilityNodeInfo): AccessibilityNodeInfo = AccessibilityNodeInfo(node)
}
