/*
 * Helpers that test a candidate list for a text and choose the string a candidate shows.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo
import ime.present.PresentManager

fun ArrayList<WordInfo>.containsWord(
    content: String
): Boolean {
    if (isEmpty()) {
        return false
    }
    for (word in this) {
        // A match on word or practicalContent counts, but entries with interceptorType 3 are
        // skipped.
        if ((word.word == content || word.practicalContent == content)
            && word.interceptorType != 3
        ) {
            return true
        }
    }
    return false
}

/**
 * Present type 7 shows wubiKeysWord unless the word is recommended, from the handwriting core or
 * client-intercepted; otherwise word. The chosen field must be non-null.
 */
val WordInfo.displayText: String
    get() = if (PresentManager.getPresentManager().currentPresentType ==
        7 && !isFromRecommend && !isFromHwCore &&
        source != WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal
    ) {
        wubiKeysWord!!
    } else {
        word!!
    }
