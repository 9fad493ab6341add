package common.input.shared.module.service.api.meme

import common.input.shared.module.service.api.meme.net.callback.AiMemeCallback
import remote.AiMemeServiceHolder

/** The AI meme service as the meme panels ask it, answered by AiMemeServiceHolder's client. */
class MemeApi private constructor() {

    /** The subjects and styles that a creation may pick. */
    fun aiMemesConfig(callback: AiMemeCallback) {
        AiMemeServiceHolder.service.aiMemesConfig { callback.onResponse(it) }
    }

    companion object {
        @JvmStatic
        val instance = MemeApi()
    }
}
