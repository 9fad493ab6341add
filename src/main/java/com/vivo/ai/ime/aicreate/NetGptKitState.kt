package com.vivo.ai.ime.aicreate

import android.os.Handler
import com.vivo.ai.gpt.kit.core.GPTKit

/** The online engine's session: its init flag, handler and the listener that its results reach. */
class NetGptKitState {
    /** Online results as text chunks; finish marks the last chunk of a request. */
    interface ChatListener {
        fun onResult(requestId: String, result: String, finish: Boolean)
        fun onError(code: Int, message: String, requestId: String, extras: Map<String, String>)
    }

    fun initParams(): HashMap<String, String> = hashMapOf("business" to "ime")

    /** Ends every online request of the session. */
    fun release() {
        GPTKit.getSSe()?.release()
    }

    companion object {
        @JvmStatic
        val instance = NetGptKitState()

        @JvmField
        @Volatile
        var initialized = false

        @JvmField
        var handler: Handler? = null

        @JvmField
        var chatListener: ChatListener? = null

        fun clear() {
            chatListener = null
        }
    }
}
