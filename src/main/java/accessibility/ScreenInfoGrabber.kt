package accessibility

import com.vivo.ai.ime.module.api.aicreate.bean.IAccessibilityPage

/**
 * Reads the page on screen through the accessibility reader and hands it to the listener: a chat
 * page to onChatPage, any other to accessibilityPageChange. With no reader connected the page is
 * null.
 */
object ScreenInfoGrabber {
    /** The page that the accessibility reader parsed last; null while none is connected. */
    @Volatile
    private var page: IAccessibilityPage? = null

    @JvmStatic
    fun grabScreenInfo(chatPage: Boolean, listener: AccessibilityPageListener) {
        val current = page
        current?.parsePageContent()
        if (chatPage) {
            listener.onChatPage(current)
        } else {
            listener.accessibilityPageChange(current)
        }
    }
}
