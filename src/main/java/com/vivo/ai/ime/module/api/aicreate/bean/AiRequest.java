package com.vivo.ai.ime.module.api.aicreate.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One AI writing request: the user's text, the function and style asked for, and the page
 * context (a chat or a post) that the accessibility reader found.
 */
public class AiRequest {
    private final String input;
    private final String style;
    private final AiFunction function;
    private final boolean titleField;
    private final boolean selectText;
    private final int textLength;
    private final Chat chat;

    /** A post's title and body. */
    public static class BookInfo {
        private final String title;
        private final String content;

        public BookInfo(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    /** The page context: the chat's messages or the post being written. */
    public static class Chat {
        private final List<IAccessibilityPage.ChatMessage> messages = new ArrayList<>();
        private final BookInfo bookInfo;

        public Chat(IAccessibilityPage page) {
            messages.addAll(page.getChatInfo().getMessages());
            bookInfo = new BookInfo(page.getBookTitle(), page.getBookContent());
        }

        public BookInfo getBookInfo() {
            return bookInfo;
        }

        /** Every message as "nick：text", one a line. */
        public String getAllChatMsg() {
            StringBuilder builder = new StringBuilder();
            for (IAccessibilityPage.ChatMessage message : messages) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(message.getNickName()).append('\uff1a').append(message.getText());
            }
            return builder.toString();
        }

        /** Whether the last message was sent by the user. */
        public boolean isLastSendMsg() {
            return !messages.isEmpty() && messages.get(messages.size() - 1).isMyself();
        }
    }

    public AiRequest(AiFunction function, String input, String style, Chat chat, boolean titleField,
                     boolean selectText, int textLength) {
        this.function = function;
        this.input = input;
        this.style = style;
        this.chat = chat;
        this.titleField = titleField;
        this.selectText = selectText;
        this.textLength = textLength;
    }

    public String getInput() {
        return input;
    }

    public String getStyle() {
        return style;
    }

    public AiFunction getFunction() {
        return function;
    }

    public boolean getTitleField() {
        return titleField;
    }

    public boolean isSelectText() {
        return selectText;
    }

    public int getTextLength() {
        return textLength;
    }

    public Chat getChat() {
        return chat;
    }
}
