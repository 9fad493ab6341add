/*
 * Predicate that accepts a map entry whose key exactly equals the given text.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

internal class PersonKeyMatcher(
    private val text: String) : ((Map.Entry<String, Set<ComposePerson>>) -> Boolean) {

    override fun invoke(it: Map.Entry<String, Set<ComposePerson>>): Boolean {
        return text == it.key
    }
}
