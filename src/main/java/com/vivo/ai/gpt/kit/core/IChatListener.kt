package com.vivo.ai.gpt.kit.core

import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant

/** Receives a local language-model chat: its start and end, results, errors and server events. */
abstract class IChatListener {
    abstract fun onStart(requestId: String)
    abstract fun onEnd(requestId: String)
    abstract fun onChatResult(requestId: String, result: String)
    abstract fun onChatError(errorCode: Int, requestId: String, message: String)
    abstract fun onReceiveEvent(event: EventConstant.ServerToClient, message: String?)
}
