/*
 * Checks that CandidateStats turns the last click position into a word, and that after refresh the
 * index is 0 and no word is found while extra keeps its count.
 */
package ime.stats

import com.vivo.ai.ime.engine.bean.WordInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CandidateStatsTest {
    @Test
    fun theLastClickNamesItsWordUntilTheNextInput() {
        val stats = CandidateStats()
        stats.words = listOf(WordInfo("你好"), WordInfo("您好"))
        stats.clickPositions.add(2)
        // Click position 2 leads to the second word, 您好.
        assertEquals("您好", stats.getWordInfo(stats.currentIndex())!!.word)
        stats.extra++
        stats.refresh()
        assertEquals(0, stats.currentIndex())
        assertNull(stats.getWordInfo(1))
        assertEquals(1, stats.extra)
    }
}
