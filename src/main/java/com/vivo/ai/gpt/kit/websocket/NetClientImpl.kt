package com.vivo.ai.gpt.kit.websocket

/** The kit's network client state: whether the web socket is connected, as the socket reports it. */
object NetClientImpl {
    @Volatile
    private var wsConnected = false

    @JvmStatic
    fun setWsConnect(connected: Boolean) {
        wsConnected = connected
    }
}
