package com.vivo.ai.gpt.kit.websocket

import okhttp3.Response

/**
 * WebSocket的处理类
 * 管理websocket 的生命周期等
 */
internal interface WebSocketHandler {

    /**
     * WebSocket 是否可用
     */
    fun isAvailable(): Boolean

    /**
     * 重置 WebSocket 并创建连接
     */
    fun resetConnect()

    /**
     * 主动取消 WS
     */
    fun cancel()

    /**
     * 连接 WS
     */
    fun connect(message: String = "")

    /**
     * 关闭 WS
     */
    fun disconnect()

    /**
     * 发送消息
     */
    fun sendMessage(message: String)

    /**
     * WebSocket 设置监听
     */
    fun setWebSocketListener(
        onConnected: ((Response) -> Unit)? = null,
        onMessageReceived: ((String) -> Unit)? = null,
        onDisconnected: ((Pair<Int, String?>) -> Unit)? = null
    )
}
