/*
 * Passes the person list through for the matching map key and gives an empty list for every other
 * key.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

internal class PersonListFilter(
    private val key: String) : ((
    String, List<ComposePerson>
    ) -> List<ComposePerson>) {

    override fun invoke(mapKey: String, persons: List<ComposePerson>): List<ComposePerson> {
        return if (mapKey != key) emptyList() else persons
    }
}
