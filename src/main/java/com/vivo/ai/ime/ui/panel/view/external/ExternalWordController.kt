package com.vivo.ai.ime.ui.panel.view.external

import com.vivo.ai.ime.engine.bean.CloudWordInfo

/**
 * The best cloud word for the external keyboard's floating composing bar, which shows it beside
 * the composing text. Null clears it.
 */
class ExternalWordController private constructor() {

    var bestWord: CloudWordInfo? = null
        private set

    fun showBestWord(word: CloudWordInfo?) {
        bestWord = word
    }

    companion object {
        @JvmStatic
        val instance: ExternalWordController by lazy { ExternalWordController() }
    }
}
