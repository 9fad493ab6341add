/*
 * Returns the given persons when the key equals the stored text, and an empty list otherwise.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

class TextMatchFilter(private val text: String) : (String, List<ComposePerson>) -> List<ComposePerson> {
override fun invoke(
        key: String,
        persons: List<ComposePerson>
    ) = if (key != text) listOf() else persons
}
