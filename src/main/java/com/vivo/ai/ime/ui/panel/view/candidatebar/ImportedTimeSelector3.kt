/*
 * Maps a composed person to its importedTime value, as a one-argument function.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

object ImportedTimeSelector3 : Function1<ComposePerson, Long> {
    override fun invoke(it: ComposePerson): Long {
        return it.importedTime
    }
}
