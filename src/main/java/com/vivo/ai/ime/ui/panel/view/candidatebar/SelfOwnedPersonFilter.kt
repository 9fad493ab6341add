/*
 * Keeps only the ComposePerson entries whose isOwer flag is true.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object SelfOwnedPersonFilter : (ComposePerson) -> Boolean {
override fun invoke(person: ComposePerson) = person.isOwer
}
