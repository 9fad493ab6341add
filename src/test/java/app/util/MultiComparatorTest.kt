/*
 * Checks both modes of the comparator: mode 0 orders names by the number in their digits, and mode
 * 1 orders candidate plugins by descending priority.
 */
package app.util

import android.content.Context
import app.engine.state.CandidateWords
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidatePlugin
import org.junit.Assert.assertEquals
import org.junit.Test

class MultiComparatorTest {
    /**
     * Builds a plugin stub whose only meaningful answers are its name and priority.
     */
    private fun plugin(name: String, priority: Int) = object : CandidatePlugin {
        override fun getPriority() = priority
        override fun getName() = name
        override fun init(context: Context) {}
        override fun isEnabled(context: Context) = true
        override fun setup(context: Context, candidate: CandidateWords) {}
    }

    @Test
    fun ordersSoundFoldersByTheirDigitsAndPluginsByPriorityFirst() {
        // Plain text order would put key10 first, so sound2 coming first shows the numbers 2 and
        // 10 are compared.
        assertEquals(listOf("sound2", "key10"), listOf("key10", "sound2").sortedWith(MultiComparator(0)))
        val plugins = listOf(plugin("low", 1), plugin("high", 9), plugin("mid", 5))
        assertEquals(listOf("high", "mid", "low"), plugins.sortedWith(MultiComparator(1)).map { it.getName() })
    }
}
