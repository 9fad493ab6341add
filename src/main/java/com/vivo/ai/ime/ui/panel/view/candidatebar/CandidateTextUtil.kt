package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.panel.view.candidatebar.displayText as shownText

/**
 * The text that the candidate bar shows for a word: the displayText extension of CandidateTextKt.
 */
object CandidateTextUtil {
    @JvmStatic
    fun getDisplayText(info: WordInfo): String = info.shownText
}
