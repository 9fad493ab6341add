/*
 * Predicate on map entries, true only when the entry's key equals the string given at
 * construction.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

class EntryKeyMatcher(private val combinedTextDe: String) :
    Function1<Map.Entry<String, Set<ComposePerson>>, Boolean> {
    override fun invoke(it: Map.Entry<String, Set<ComposePerson>>): Boolean {
        return combinedTextDe == it.key
    }
}
