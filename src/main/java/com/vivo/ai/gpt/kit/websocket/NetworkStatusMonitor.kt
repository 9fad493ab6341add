package com.vivo.ai.gpt.kit.websocket

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Watches the network for the GPT kit's websocket: NetWorkCallback tells the listeners here when
 * the network is lost.
 */
class NetworkStatusMonitor {
    fun interface Listener {
        fun onStatusChanged(connected: Boolean)
    }

    val netWorkCallbackList = CopyOnWriteArrayList<Listener>()
}
