/*
 * Handles a core association message from the main looper: sends its RecommendParam to the engine
 * as an asynchronous ASSOCIATE request, then clears the composing text.
 */
package com.vivo.ai.ime.ui.panel

import android.os.Message
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import engine.result.CoreEngine
import engine.result.EngineRequest
import request.RecommendParam
import util.LogUtil

class CoreRecommendHandler : InputKeyHandler.CoreRecommendListener {

    override fun onCoreRecommend(msg: Message) {
        LogUtil.logInfo("BasicPresent", "doCoreRecommend begin")
        val recommendParam = msg.obj as RecommendParam
        CoreEngine.instance.requestAsync(EngineRequest.ASSOCIATE, recommendParam, null)
        ComposingController.getInstance().clear()
    }
}
