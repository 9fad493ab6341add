/*
 * For a content string and its phrase, appends a MatchItem carrying the phrase time to the shared
 * list for every index-map word of three or more characters in the content.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.engine.bean.WordInfo

class PhraseMatchCollector(
    private val indexMap: Map<String, Int>,
    private val normalPairs: MutableList<MatchItem>,
    private val candidateList: List<WordInfo>,
) : (String, Phrase) -> Unit {

    override fun invoke(content: String, phrase: Phrase) {
        indexMap.forEach { (word, index) ->
            if (content.contains(word) && word.length >= 3) {
                normalPairs.add(MatchItem(content, index, candidateList[index], phrase.time!!.toLong()))
            }
        }
    }
}
