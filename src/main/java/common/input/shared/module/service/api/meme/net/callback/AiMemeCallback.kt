package common.input.shared.module.service.api.meme.net.callback

import com.vivo.ai.ime.module.api.operation.meme.aibean.AiMemeInfo

/** Answer of an AI meme service request (code 200 is success). */
interface AiMemeCallback {
    fun onResponse(response: AiMemeInfo)
}
