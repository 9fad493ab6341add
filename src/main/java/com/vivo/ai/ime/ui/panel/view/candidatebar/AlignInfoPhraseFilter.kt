/*
 * Predicate that keeps a map entry of phrase sets only when its key equals the non-empty
 * alignInfo.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase

class AlignInfoPhraseFilter(val alignInfo: String): (Map.Entry<String, kotlin.collections.Set<Phrase>>) -> Boolean {
    override fun invoke(it: Map.Entry<String, Set<Phrase>>): Boolean {
        return alignInfo.isNotEmpty() && alignInfo == it.key
    }
}
