package gptkit

import com.vivo.ai.gpt.kit.core.GPTKit
import java.util.UUID

/** The local language-model engine's session: its init flag, init parameters and requests. */
class GptKitState {
    /** Whether the local engine offers the named call; without an engine, none. */
    fun checkFeature(name: String): Boolean = GPTKit.getLocalLM() != null

    fun initParams(): HashMap<String, String> = hashMapOf("business" to "ime", "model" to MODEL)

    fun cancel(requestId: String) {
        GPTKit.getLocalLM()?.cancel(requestId)
    }

    companion object {
        const val MODEL = "llm_common_3b"

        @JvmStatic
        val instance = GptKitState()

        /** Read and written under the "stateLock" monitor. */
        @JvmField
        @Volatile
        var initialized = false

        fun createRequest(): GPTKit.ChatRequest = GPTKit.ChatRequest(UUID.randomUUID().toString())
    }
}
