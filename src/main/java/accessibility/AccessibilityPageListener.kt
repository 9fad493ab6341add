package accessibility

import com.vivo.ai.ime.module.api.aicreate.bean.IAccessibilityPage

/** Told which page the accessibility reader sees; chat pages are handed to onChatPage. */
interface AccessibilityPageListener {
    fun onChatPage(page: IAccessibilityPage?)

    fun accessibilityPageChange(page: IAccessibilityPage?) {
        if (page?.chatInfo != null) {
            onChatPage(page)
        }
    }
}
