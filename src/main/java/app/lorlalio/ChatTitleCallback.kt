/*
 * Sends an accessibility page's chat title, empty when any link is null, together with the stored
 * path to ShareTitleHelper.
 */
package app.lorlalio

import accessibility.AccessibilityPageListener
import com.vivo.ai.ime.module.api.aicreate.bean.IAccessibilityPage
import share.ShareTitleHelper

class ChatTitleCallback(val path: String) : AccessibilityPageListener {
    override fun onChatPage(page: IAccessibilityPage?) {
        val chatTitle = page?.chatInfo?.chatTitle ?: ""
        ShareTitleHelper.send(chatTitle, path)
    }
}
