/*
 * Maps a ComposePerson to its importedTime value.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ImportedTimeSelector5 : (ComposePerson) -> Long {
override fun invoke(person: ComposePerson) = person.importedTime
}
