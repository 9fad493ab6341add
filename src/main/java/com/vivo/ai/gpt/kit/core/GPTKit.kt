package com.vivo.ai.gpt.kit.core

import android.content.Context
import com.vivo.ai.gpt.kit.core.init.GPTEngineType

/**
 * Plain stand-in for the AI kit's engines: the on-device language model and the online model
 * behind the system's AI agent service. Neither exists on this host, so init reports failure, no
 * engine is handed out, and the agent functions and the local-model switch read as unsupported.
 */
object GPTKit {
    /** The init result of one engine. */
    fun interface InitListener {
        fun onInit(success: Boolean)
    }

    /** Answers a support-info query with the engine's JSON answer. */
    fun interface SupportInfoListener {
        fun onSupportInfo(info: String?)
    }

    /** One request to an engine, with its extra key-value data. */
    class ChatRequest(val requestId: String) {
        var extraData: Map<String, String> = emptyMap()
            private set

        fun setExtraData(data: Map<String, String>) {
            extraData = data
        }
    }

    /** The on-device language model. */
    interface LocalLM {
        fun registerListener(listener: IChatListener)
        fun unregisterListener()
        fun getSupportInfo(request: ChatRequest, listener: SupportInfoListener): String?
        fun enterActiveState(request: ChatRequest)
        fun exitActiveState(request: ChatRequest)
        fun chat(request: ChatRequest, prompt: String): String?
        fun cancel(requestId: String)
    }

    /** The online model's server-sent-events channel. */
    interface Sse {
        fun send(request: ChatRequest, body: String): String?
        fun release()
        fun unregister()
    }

    /** The system switch that lets apps use the on-device model. */
    class LocalLMSwitch {
        fun isSupportLocalLMSwitch(context: Context): Boolean = false
        fun getLocalLMSwitchState(context: Context): Boolean = false
        fun openLocalLMSwitch(context: Context) {}
    }

    private val lmSwitch = LocalLMSwitch()

    fun init(context: Context, type: GPTEngineType, params: Map<String, String>, listener: InitListener) {
        listener.onInit(false)
    }

    fun release(type: GPTEngineType) {}

    fun getLocalLM(): LocalLM? = null

    fun getSSe(): Sse? = null

    fun isAgentFuncSupport(context: Context, function: Int): Boolean = false

    fun isAgentSwitchEnable(context: Context): Boolean = false

    fun localLMSwitch(): LocalLMSwitch = lmSwitch
}
