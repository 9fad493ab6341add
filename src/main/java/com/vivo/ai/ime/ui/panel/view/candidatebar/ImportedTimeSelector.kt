/*
 * Returns a ComposePerson's importedTime as a Long selector.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ImportedTimeSelector : (ComposePerson) -> Long {
  override fun invoke(it: ComposePerson): Long = it.importedTime
}
