package com.vivo.ai.ime.ui.panel

import android.os.Message
import engine.result.CoreEngine
import message.CandidateMsg
import util.LogUtil

class ClientRecommendHandler(private val topBar: TopBarWidget) : InputKeyHandler.ClientRecommendListener {

    override fun onClientRecommend(msg: Message) {
        LogUtil.logInfo("TopBarWidget", "doClientRecommend begin")
        // obj must be a CandidateMsg; interceptors run before the candidate bar observer is
        // notified.
        val words = msg.obj as CandidateMsg
        topBar.runInterceptors(words)

        CoreEngine.instance.notifyCandidateBarObserver()
    }
}
