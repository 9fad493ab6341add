package com.vivo.ai.ime.ui.panel

import android.os.Message
import engine.result.CoreEngine
import app.engine.state.CandidateWords
import util.LogUtil

class ClientRecommendHandler(private val topBar: TopBarWidget) : InputKeyHandler.ClientRecommendListener {

    override fun onClientRecommend(msg: Message) {
        LogUtil.logInfo("TopBarWidget", "doClientRecommend begin")
        // obj must be a CandidateWords; interceptors run before the candidate bar observer is
        // notified.
        val words = msg.obj as CandidateWords
        topBar.runInterceptors(words)

        CoreEngine.instance.notifyCandidateBarObserver()
    }
}
