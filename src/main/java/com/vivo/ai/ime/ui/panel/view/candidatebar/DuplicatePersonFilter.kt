/*
 * Drops any person whose title and content repeat an earlier one, keeping first occurrences in
 * order. This happens only when the key equals the query code given at construction; any other key
 * yields an empty list.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

class DuplicatePersonFilter(private val queryCode: String) : (String, List<ComposePerson>) -> List<ComposePerson> {
    override fun invoke(
        key: String,
        persons: List<ComposePerson>
    ): List<ComposePerson> {
        if (key == queryCode) {
            val seen = HashSet<String>()
            val result = ArrayList<ComposePerson>()
            for (person in persons) {
                val key = person.title + "#" + person.content
                if (seen.add(key)) {
                    result.add(person)
                }
            }
            return result
        }
        return emptyList()
    }
}
