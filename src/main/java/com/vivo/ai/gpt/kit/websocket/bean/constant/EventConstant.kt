package com.vivo.ai.gpt.kit.websocket.bean.constant

/** Event kinds of the AI kit's messages. */
object EventConstant {
    /** Events that the server sends to the client outside a chat's results. */
    enum class ServerToClient
}
