/*
 * Selector returning a ComposePerson's importedTime, usable as a sort or comparison key.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

internal object ImportedTimeSelector4 : ((ComposePerson) -> Long) {

    override fun invoke(it: ComposePerson): Long {
        return it.importedTime
    }
}
