/*
 * Keeps a phrase-map entry only when its key exactly equals the given combined text.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase

class KeyMatchFilter(private val combinedText: String) : (Map.Entry<String, Set<Phrase>>) -> Boolean {
override fun invoke(entry: Map.Entry<String, Set<Phrase>>) = combinedText == entry.key
}
