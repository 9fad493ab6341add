/*
 * Predicate that accepts a map entry of compose-person sets only when its key equals a non-empty
 * alignInfo.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

class AlignInfoComposePersonFilter(val alignInfo: String): (Map.Entry<String, kotlin.collections.Set<ComposePerson>>) -> Boolean {
    override fun invoke(it: Map.Entry<String, Set<ComposePerson>>): Boolean {
        return alignInfo.isNotEmpty() && alignInfo == it.key
    }
}
