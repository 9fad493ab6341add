/*
 * Function object returning a ComposePerson's importedTime, usable as a Long selector or key.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ComposePersonTimeSelector : Function1<ComposePerson, Long> {
    override fun invoke(it: ComposePerson): Long {
        return it.importedTime
    }
}
