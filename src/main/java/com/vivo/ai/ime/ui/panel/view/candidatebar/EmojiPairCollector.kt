/*
 * Adds to emojiPairs each content whose emoji key maps to a candidate with a non-empty word
 * contained in that content, stamped with the phrase's time.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import app.util2.CandidateEmojiCache
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.engine.bean.WordInfo

class EmojiPairCollector(
    private val emojiIndexMap: Map<String, Int>,
    private val candidateList: List<WordInfo>,
    private val emojiPairs: MutableList<MatchItem>
) : (String, Phrase) -> Unit {
    override fun invoke(content: String, phrase: Phrase) {
        val emojiKey = CandidateEmojiCache.keyFor(content)
        val idx = emojiIndexMap.get(emojiKey)
        if (idx != null && content.contains(candidateList.get(idx).word) &&
            candidateList.get(idx).word.length > 0) {
            // phrase.time must be non-null here, or the !! throws.
            emojiPairs.add(MatchItem(content, idx, candidateList.get(idx), phrase.time!!.toLong()))
        }
    }
}
