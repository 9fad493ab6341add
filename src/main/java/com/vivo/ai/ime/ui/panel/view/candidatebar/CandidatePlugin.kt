package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import app.engine.state.CandidateWords

interface CandidatePlugin {
    /**
     * Value used to rank plugins against one another.
     */
    fun getPriority() : Int
    // name for different plugin
    fun getName() : String

    // init
    fun init(context: Context)

    // check if using the plugin
    fun isEnabled(context: Context) : Boolean

    // candidate setup
    fun setup(context: Context, candidate: CandidateWords)
}
