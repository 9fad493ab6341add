/*
 * Maps content to at most one triple of content, candidate index and candidate, using the same
 * emoji-key lookup as EmojiPairCollector. The result depends only on content and the two
 * constructor maps.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import app.util2.CandidateEmojiCache
import com.vivo.ai.ime.db.bean.ComposePerson
import com.vivo.ai.ime.engine.bean.WordInfo

class EmojiPairMapper(
    private val emojiIndexMap: Map<String, Int>,
    private val candidateList: List<WordInfo>
) : (String, List<ComposePerson>) -> List<Triple<String, Int, WordInfo>> {
    override fun invoke(
        content: String,
        persons: List<ComposePerson>
    ): List<Triple<String, Int, WordInfo>> {
        val result = ArrayList<Triple<String, Int, WordInfo>>()
        val emojiKey = CandidateEmojiCache.keyFor(content)
        val emojiIdx = emojiIndexMap.get(emojiKey)

        // An empty word would be contained in every content, so it is excluded. The mapped index
        // must also be valid in candidateList, or get throws.
        if (emojiIdx != null && content.contains(candidateList.get(emojiIdx).word) && candidateList.get(emojiIdx).word.length > 0) {
            result.add(Triple(content, emojiIdx, candidateList.get(emojiIdx)))
        }
        return result
    }
}
