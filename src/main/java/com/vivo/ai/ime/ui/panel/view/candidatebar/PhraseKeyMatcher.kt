/*
 * Predicate accepting a phrase-map entry whose key exactly equals the given text.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase

internal class PhraseKeyMatcher(
    private val text: String) : ((Map.Entry<String, Set<Phrase>>) -> Boolean) {

     override fun invoke(it: Map.Entry<String, Set<Phrase>>): Boolean {
            return text == it.key
    }
}
