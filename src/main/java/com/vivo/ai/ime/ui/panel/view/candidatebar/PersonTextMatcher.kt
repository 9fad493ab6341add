package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson
import kotlin.text.o_2
import kotlin.text.r_2

class PersonTextMatcher(private val text: String) :
    Function2<String, List<ComposePerson>, List<Pair<String, ComposePerson>>> {
    override fun invoke(
        content: String,
        persons: List<ComposePerson>
    ): List<Pair<String, ComposePerson>> {
        val result = mutableListOf<Pair<String, ComposePerson>>()
        persons.forEach {
                // Persons with an empty title, or a title equal to text, are skipped. The
                // content/text test does not depend on the person.
                if (it.title.isNotEmpty() && text != it.title && o_2.s0(content, text, false)) {
                    // This derived string depends only on text and content, so it is the same for
                    // every matching person.
                    val curComposing = r_2.I0(text, content)
                    // An empty derived string adds no pair.
                    if (curComposing.isNotEmpty())
                        result.add(Pair(curComposing, it))
                }
            }
        return result
    }
}
