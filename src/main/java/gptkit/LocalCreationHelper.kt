package gptkit

import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.ime.module.api.aicreate.bean.AiFunction

/** Sends a filled prompt to the local language model. */
class LocalCreationHelper {
    companion object {
        /** Returns the request id, or null when the local engine is not there. */
        fun sendRequest(input: String?, prompt: String, function: AiFunction?, defaultStyle: Boolean): String? {
            val localLM = GPTKit.getLocalLM() ?: return null
            val request = GptKitState.createRequest()
            request.setExtraData(
                hashMapOf(
                    "business" to "ime",
                    "model" to GptKitState.MODEL,
                    "function" to (function?.name ?: ""),
                    "input" to (input ?: ""),
                    "defaultStyle" to defaultStyle.toString()
                )
            )
            return localLM.chat(request, prompt)
        }
    }
}
