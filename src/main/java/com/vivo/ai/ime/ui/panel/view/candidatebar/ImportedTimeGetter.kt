/*
 * Lambda-typed object mapping a ComposePerson to its importedTime as a Long.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ImportedTimeGetter : (ComposePerson) -> Long {
    override fun invoke(person: ComposePerson): Long {
        return person.importedTime
    }
}
