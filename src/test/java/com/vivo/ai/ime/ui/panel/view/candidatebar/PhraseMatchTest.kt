/*
 * Checks the collectors that pair saved phrases with candidate words. PhraseMatchCollector takes a
 * map from candidate word to index and records a match for each phrase that contains a qualifying
 * candidate. ReverseSortComparator(1) then orders those matches newest first. EmojiPairCollector
 * records an emoji phrase equal to an emoji candidate, together with its index, its candidate and
 * its time.
 */
package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.engine.bean.WordInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class PhraseMatchTest {
    private val candidates = listOf(WordInfo("你好"), WordInfo("早上好啊"), WordInfo("😀"))

    @Test
    fun phrasesThatHoldACandidateAreCollectedNewestFirst() {
        val matches = mutableListOf<MatchItem>()
        val collect = PhraseMatchCollector(mapOf("早上好啊" to 1, "你好" to 0), matches, candidates)
        collect("大家早上好啊", Phrase(content = "大家早上好啊", time = 10L))
        collect("早上好啊朋友", Phrase(content = "早上好啊朋友", time = 30L))
        // Words under three characters don't match.
        collect("你好世界", Phrase(content = "你好世界", time = 20L))
        matches.sortWith(ReverseSortComparator(1))
        assertEquals(listOf(30L, 10L), matches.map { it.time })
        // Both kept phrases contain the four-character candidate at index 1, and 30 sorts before
        // 10 by time.
        assertEquals(listOf(1, 1), matches.map { it.index })

        val emojiPairs = mutableListOf<MatchItem>()
        EmojiPairCollector(mapOf("😀" to 2), candidates, emojiPairs)("😀", Phrase(content = "😀", time = 5L))
        assertEquals(listOf(MatchItem("😀", 2, candidates[2], 5L)), emojiPairs)
    }
}
