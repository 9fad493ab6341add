package ime.stats

import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo
import ime.present.CommitParams

/**
 * What the candidate bar showed and what was picked from it during one input: the words, the
 * clicks (1-based positions), the selected entries and the flags that the reports read. refresh
 * starts a new input; reset also clears the counters that outlive one.
 */
class CandidateStats {
    /** One selected candidate, by its position. */
    open class Entry(val position: Int)

    /** A selected word with where it stood: its index, and whether in the first line, page or list. */
    class WordEntry(
        position: Int,
        val index: Int,
        val words: List<WordInfo>,
        val firstLine: Boolean = false,
        val firstPage: Boolean = false,
        val allWord: Boolean = false
    ) : Entry(position)

    /** One click on the candidate at [index] of [words]. */
    class Click(val index: Int, val words: List<WordInfo>) {
        var fullCandidate = false
        var inFullPage = false
        var inBarPage = false
    }

    var fromRecommend = false
    var composingInfo: ComposingInfo? = null
    var words: List<WordInfo> = emptyList()
    val clickPositions = mutableListOf<Int>()
    val clicks = mutableListOf<Click>()
    val ids = mutableListOf<Int>()
    val entries = mutableListOf<Entry>()
    var deleteFlag = false
    var backspaceFlag = false
    var actionMarked = false
    var flagged = false
    var sticky = false
    var pageOpenCount = 0
    var extra = 0
    var level = 0
    var pageCount = 0
    var selectCount = 0
    var commitCount = 0
    var mixtureMoveUpCount = 0
    var mixtureLongPressCount = 0
    var lastCommitText = ""

    /** Set by onCommit when the commit came while the full candidate overlay was up. */
    var handled = false

    /** Records a committed text; one made from the full candidate overlay counts as handled. */
    fun onCommit(text: String, overlayActive: Boolean, params: CommitParams) {
        commitCount++
        lastCommitText = text
        handled = overlayActive
    }

    /** Starts a new input: the words, clicks and flags of the last one are dropped. */
    fun refresh() {
        fromRecommend = false
        composingInfo = null
        words = emptyList()
        clickPositions.clear()
        clicks.clear()
        ids.clear()
        entries.clear()
        deleteFlag = false
        backspaceFlag = false
        actionMarked = false
    }

    /** As refresh, and the counters and marks that outlive one input start again too. */
    fun reset() {
        refresh()
        flagged = false
        sticky = false
        pageOpenCount = 0
        extra = 0
        level = 0
    }

    /** The 1-based position of the last candidate clicked; 0 before any click. */
    fun currentIndex(): Int = clickPositions.lastOrNull() ?: 0

    fun getSelectedIndex(): Int = currentIndex()

    /** The word at the 1-based [position] of the shown words; null outside them. */
    fun getWordInfo(position: Int): WordInfo? = words.getOrNull(position - 1)

    fun markAction() {
        actionMarked = true
    }

    companion object {
        @JvmField
        val instance = CandidateStats()

        /** The same stats, under the name that the commit reports use. */
        @JvmField
        val shared = instance
    }
}
