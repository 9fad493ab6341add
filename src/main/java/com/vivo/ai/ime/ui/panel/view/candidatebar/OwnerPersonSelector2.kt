/*
 * Maps a composed person to its isOwer flag, as a one-argument predicate.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object OwnerPersonSelector2 : Function1<ComposePerson, Boolean> {
    override fun invoke(it: ComposePerson): Boolean {
        return it.isOwer
    }
}
