/*
 * Maps a ComposePerson to its importedTime value, returned as a Long.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ComposePersonTimeGetter : Function1<ComposePerson, Long> {
    override fun invoke(it: ComposePerson): Long {
        return it.importedTime
    }
}
