/*
 * Keeps one OkHttp WebSocket and a queue of text waiting for it. sendMessage sends at once when
 * connected; otherwise it queues the text and starts a connection. onOpen marks the state
 * connected and then flushes the queue oldest first. Every write of connectState reports the
 * connected flag to NetClientImpl, and listener callbacks from a socket that is no longer the
 * current one are ignored.
 */
package com.vivo.ai.gpt.kit.websocket

import android.util.Log
import com.vivo.ai.gpt.kit.core.KitConfig
import com.vivo.ai.gpt.kit.core.KitContext
import com.vivo.ai.gpt.kit.websocket.track.TrackBus
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.ArrayDeque
import java.util.concurrent.TimeUnit

/**
 * WebSocket 的处理类
 * 管理websocket 的生命周期等
 * 主要是重试机制
 * 直接由 OkHttp WebSocket 进行连接和管理，连接状态等
 */
internal class OkWebSocket private constructor() : WebSocketHandler {
    companion object {

        private const val TAG = "OkWebSocket"

        fun create(): WebSocketHandler {
            return OkWebSocket()
        }
    }

    private var onConnectedHandler: ((Response) -> Unit)? = null
    private var onMessageReceivedHandler: ((String) -> Unit)? = null
    private var onDisconnectedHandler: ((Pair<Int, String?>) -> Unit)? = null

    @Retention(AnnotationRetention.RUNTIME)
    annotation class ConnectState {
        companion object {
            @ConnectState
            var UNCONNECT = 0
            var CONNECTING = 1
            var CONNECTED = 2
            var CANCEL = 3
        }
    }

    /**
     * Every assignment, even of the same value, reports to NetClientImpl whether the state is now
     * CONNECTED.
     */
    var connectState = 0
        set(value) {
            field = value
            val isWsConnect = isAvailable()
            NetClientImpl.setWsConnect(isWsConnect)
        }

    /**
     * OkHttp pings every 55 seconds and fails the socket when a ping goes unanswered; building an
     * instance throws NullPointerException if OkHttpDns returns null for the context.
     */
    private val httpClient = OkHttpClient.Builder().apply {
        pingInterval(55L, TimeUnit.SECONDS)
        dns(OkHttpDns.getInstance(KitContext.context) ?: throw NullPointerException("dns == null"))
        retryOnConnectionFailure(true)
    }.build()

    // 等待检查的消息队列
    private val messagesQueue = ArrayDeque<String>()

    private var webSocket: WebSocket? = null

    private fun isConnecting(): Boolean {
        return connectState == ConnectState.CONNECTING
    }

    override fun isAvailable(): Boolean {
        return connectState == ConnectState.CONNECTED
    }

    /**
     * Forces UNCONNECT before connect(), which would otherwise do nothing while CONNECTED or
     * CONNECTING.
     */
    override fun resetConnect() {
        webSocket?.cancel()
        connectState = ConnectState.UNCONNECT
        connect()
    }

    /**
     * Reports code -3 with an empty reason first, then sets CANCEL so the failure callback of the
     * cancelled socket does not report a second disconnect.
     */
    override fun cancel() {
        onDisconnected(-3, "")
        connectState = ConnectState.CANCEL
        webSocket?.cancel()
    }

    private fun log(method: String, log: String) {
        Log.e(TAG, "$method:$log")
    }

    private fun onConnected(response: Response) {
        log("onConnected", "已连接")
        connectState = ConnectState.CONNECTED
        onConnectedHandler?.invoke(response)
    }

    private fun onDisconnected(code: Int, reason: String?) {
        log("onDisconnected", "code" + code + "==" + reason)
        connectState = ConnectState.UNCONNECT
        onDisconnectedHandler?.invoke(Pair(code, reason))
    }

    /**
     * 收到消息
     */
    private fun onMessageReceived(text: String) {
        log("onMessageReceived", "length=${text.length}")
        onMessageReceivedHandler?.invoke(text)
    }

    /**
     * 连接
     */
    override fun connect(message: String) {
        //当前web socket不可用，并且没有在连接中，则尝试与服务器建立连接
        if (!isAvailable() && !isConnecting()) {
            // One timestamp goes into both the URL's system_time parameter and the signed headers.
            val time = System.currentTimeMillis().toString()
            val url = WebSocketConfig.createWebSocketUrl(time)
            log("URL", url.substringBefore('?'))
            val headers: Headers = WebSocketConfig.signedHeaders(time);
            TrackBus.sendUrl(url)
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.headers(headers)
            requestBuilder.header(
                "vivoToken",
                KitConfig.initParams["vivoToken"] as String? ?: ""
            )
            val request = requestBuilder.build()

            // Set before the socket is created, so another connect() made meanwhile returns
            // without opening a second one.
            connectState = ConnectState.CONNECTING

            webSocket = httpClient.newWebSocket(request, object : WebSocketListener() {
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    log("onClosed", "$code $reason")
                    // Callbacks from a socket that connect() has since replaced are ignored, so
                    // they cannot disconnect the current one.
                    if (webSocket !== this@OkWebSocket.webSocket) return
                    onDisconnected(code, reason)
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    log(
                        "onFailure",
                        "${response?.code ?: ""} ${response?.message ?: "socket close"}"
                    )
                    if (webSocket !== this@OkWebSocket.webSocket) return
                    // After cancel() the handler has already been told; a failure with no HTTP
                    // response is reported as -100 with the exception message.
                    if (connectState != ConnectState.CANCEL) {
                        onDisconnected(response?.code ?: -100, t.message)
                    }
                    connectState = ConnectState.UNCONNECT;
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    // Text arriving in any state but CONNECTED is dropped.
                    if (connectState == ConnectState.CONNECTED) {
                        onMessageReceived(text)
                    }
                }

                // onConnected runs first because retryMessage sends only while CONNECTED.
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    onConnected(response)
                    // The queue is flushed on every open, whichever call started this connection.
                    retryMessage()
                }
            })
        }
    }

    override fun disconnect() {
        log("disconnect", "断开链接")
        webSocket?.cancel()
        connectState = ConnectState.UNCONNECT
    }

    /**
     * 保证原子性，如果消费才会消费队列中的消息
     * 如果不可用，会添加进队列
     */
    override fun sendMessage(message: String) {
        log("sendMessage", "length=${message.length}")
        // Checking and queueing under the same lock that retryMessage takes means a message queued
        // just before the socket opens is still drained by that open.
        synchronized(messagesQueue) {
            if (isAvailable()) {
                webSocket?.send(message)
            } else {
                messagesQueue.offerLast(message)
                // Does nothing if a connection is already in progress; the queued text waits for
                // that connection to open.
                connect(message)
            }
        }
    }

    override fun setWebSocketListener(
        onConnected: ((Response) -> Unit)?,
        onMessageReceived: ((String) -> Unit)?,
        onDisconnected: ((Pair<Int, String?>) -> Unit)?
    ) {
        // A null argument keeps the handler already set, so handlers can be set separately but
        // never cleared.
        onConnected?.let { onConnectedHandler = it }
        onMessageReceived?.let { onMessageReceivedHandler = it }
        onDisconnected?.let { onDisconnectedHandler = it }
    }

    /**
     * When not connected, leaves every message queued for the next open.
     */
    fun retryMessage() {
        synchronized(messagesQueue) {
            if (isAvailable()) {
                while (messagesQueue.isNotEmpty()) {
                    val msg = messagesQueue.removeFirst();
                    log("retryMessage", "length=${msg.length}")
                    webSocket?.send(msg)
                }
            }
        }
    }
}
