/*
 * Stateless predicate that accepts a ComposePerson only when its isOwer flag is set.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ComposePersonOwnerFilter2 : (ComposePerson) -> Boolean {
    override fun invoke(it: ComposePerson): Boolean {
        return it.isOwer
    }
}
