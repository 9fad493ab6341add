package gptkit

import com.google.gson.Gson
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.ime.module.api.aicreate.bean.AiRequest

/** Sends a request to the online model as JSON. */
class NetCreationHelper {
    companion object {
        /** Returns the request id, or null when the online engine is not there. */
        fun sendRequest(request: AiRequest): String? {
            val sse = GPTKit.getSSe() ?: return null
            return sse.send(GptKitState.createRequest(), Gson().toJson(request))
        }
    }
}
