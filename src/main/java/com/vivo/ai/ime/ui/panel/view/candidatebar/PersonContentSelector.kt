/*
 * Maps a ComposePerson to its content string.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object PersonContentSelector : (ComposePerson) -> String {
override fun invoke(person: ComposePerson) = person.content
}
