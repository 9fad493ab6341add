/*
 * Predicate returning true for a ComposePerson whose isOwer flag is set.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ComposePersonOwnerCheck : Function1<ComposePerson, Boolean> {
    override fun invoke(it: ComposePerson): Boolean {
        return it.isOwer
    }
}
