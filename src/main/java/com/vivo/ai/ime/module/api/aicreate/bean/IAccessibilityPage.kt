package com.vivo.ai.ime.module.api.aicreate.bean

/**
 * A page that the accessibility reader parses: nodes come in through addNode, parsePageContent
 * turns them into the chat (speaker and message) or the post (title and body) that it shows.
 */
abstract class IAccessibilityPage {
    /** A chat's title, whether it is a group, and its messages in screen order. */
    class ChatInfo {
        var chatTitle: String? = null
        var groupChat = false
        val messages = mutableListOf<ChatMessage>()
    }

    class ChatMessage(val nickName: String?, val text: String?, val isMyself: Boolean)

    var chatInfo = ChatInfo()
    var bookTitle = ""
    var bookContent = ""

    abstract fun addNode(node: NodeInfo)

    /** Starts a parse afresh: what an earlier parse found is dropped. */
    open fun parsePageContent() {
        chatInfo = ChatInfo()
        bookTitle = ""
        bookContent = ""
    }

    protected fun addChatNode(nickName: String?, text: String?, isMyself: Boolean = false) {
        chatInfo.messages.add(ChatMessage(nickName, text, isMyself))
    }

    protected fun addBookNode(title: String, content: String) {
        bookTitle = title
        bookContent = content
    }

    /** A message whose text is a file name (name.ext) is a sent file, not a typed message. */
    protected fun isFileMessageByName(info: NodeInfo): Boolean =
        info.text?.matches(FILE_NAME) == true

    companion object {
        const val SMYSELF_NICK = "我"
        const val SREMOTE_NICK = "对方"
        private val FILE_NAME = Regex(".+\\.(pdf|docx?|xlsx?|pptx?|txt|zip|rar|7z|apk)", RegexOption.IGNORE_CASE)
    }
}
