/*
 * Returns persons only for the key equal to combinedTextDe. It keeps the first person for each
 * title and content pair in the original order and gives an empty list for any other key.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

class PersonDedupMapper(
    private val combinedTextDe: String
) : (String, List<ComposePerson>) -> List<ComposePerson> {
    override fun invoke(key: String, persons: List<ComposePerson>): List<ComposePerson> {
        if (key != combinedTextDe) return emptyList()
        val seen = HashSet<String>()
        val result = ArrayList<ComposePerson>()
        for (person in persons) {
            // This inner key shadows the parameter and joins title and content with '#'.
            val key = person.title + "#" + person.content
            if (seen.add(key)) {
                result.add(person)
            }
        }
        return result
    }
}
