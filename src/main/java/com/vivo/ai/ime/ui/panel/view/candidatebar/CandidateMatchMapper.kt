/*
 * Serves as a function that returns a (content, index, candidate) triple for each index-map word
 * found inside the given content string, with candidates looked up by that index.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.ComposePerson
import com.vivo.ai.ime.engine.bean.WordInfo

import java.util.ArrayList

class CandidateMatchMapper(
    private val indexMap: Map<String, Int>,
    private val candidateList: List<WordInfo>,
) : (String, List<ComposePerson>) -> List<Triple<String, Int, WordInfo>> {

    override fun invoke(
        content: String,
        persons: List<ComposePerson>,
    ): List<Triple<String, Int, WordInfo>> {
        val result = ArrayList<Triple<String, Int, WordInfo>>()
        // Keys under three characters never match: for content "abcdef", key "bcd" is kept, "bc"
        // is not.
        indexMap
            .filterKeys { content.contains(it) && it.length >= 3 }
            .forEach { (_, index) ->
                result.add(Triple(content, index, candidateList[index]))
            }
        return result
    }
}
