/*
 * Picks the WebSocket host: the value of a system property when it is set and non-empty, else the
 * built-in default.
 */
package com.vivo.ai.gpt.kit.websocket

import app.util2.SystemPropertyUtils

interface HttpApi {
    companion object {
        private const val WS_PUB = "wss://ws-api.example"
        private var WS_HOST_KEY = "sys.copilot_ws_host"

        fun wsUrl(): String {
            var wsUrl: String? = SystemPropertyUtils.get(WS_HOST_KEY)
            if (wsUrl.isNullOrEmpty()) {
                wsUrl = WS_PUB
            }
            return wsUrl
        }

    }
}
