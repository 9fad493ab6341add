/*
 * When content starts with text, pairs every person whose title is non-empty and differs from text
 * with the part of content after text, skipping empty remainders. For example, text "ab" and
 * content "abc" give the remainder "c".
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson

class PersonTextMatcher(private val text: String) :
    Function2<String, List<ComposePerson>, List<Pair<String, ComposePerson>>> {
    override fun invoke(
        content: String,
        persons: List<ComposePerson>
    ): List<Pair<String, ComposePerson>> {
        val result = mutableListOf<Pair<String, ComposePerson>>()
        persons.forEach {
                if (it.title.isNotEmpty() && text != it.title && content.startsWith(text, false)) {
                    val curComposing = content.removePrefix(text)
                    if (curComposing.isNotEmpty())
                        result.add(Pair(curComposing, it))
                }
            }
        return result
    }
}
