package app.utils

import com.vivo.ai.ime.engine.bean.DeletedWordInfo
import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * The words that the input method put on screen, as the next recommendation reads them: the
 * committed words (the input context), the codes they were typed with (the candidate keys), and
 * the committed words that the user deleted again, which the recommendation is given back (marked
 * all-deleted once nothing of the word is left).
 */
class CandidateManager private constructor() {
    private val committed = ArrayList<String>()
    private val keys = ArrayList<String>()
    private val deleted = ArrayList<DeletedWordInfo>()

    val candidateKeys: List<String>
        @Synchronized get() = ArrayList(keys)

    val deletedWords: List<DeletedWordInfo>
        @JvmName("deletedWordList") get() = getDeletedWords()

    @Synchronized
    fun getDeletedWords(): List<DeletedWordInfo> = ArrayList(deleted)

    /** The committed words, oldest first, as one text. */
    @Synchronized
    fun getInputContext(): String = committed.joinToString("")

    /**
     * A word went on screen. With [newInput] the words deleted before it are dropped: the user
     * has moved on to new text.
     */
    @Synchronized
    fun recordCommit(word: WordInfo?, newInput: Boolean) {
        val text = word?.getWord()
        if (text.isNullOrEmpty()) return
        committed.add(text)
        keys.add(word?.queryCode ?: "")
        if (committed.size > MAX_WORDS) {
            committed.removeAt(0)
            keys.removeAt(0)
        }
        if (newInput) deleted.clear()
    }

    /** The first candidate went on screen. */
    fun recordCandidate(word: WordInfo?, newInput: Boolean) = recordCommit(word, newInput)

    /** A word was inserted at the cursor (a space or symbol commit). */
    fun insertWord(word: WordInfo?, newInput: Boolean) = recordCommit(word, newInput)

    /**
     * What the user did to the text. A deletion on screen takes the last character of the last
     * committed word; the word goes to the deleted words, all-deleted once its last character is
     * gone.
     */
    @Synchronized
    fun recordOperation(source: OperationSource, text: String?) {
        if (source != OperationSource.DELETE_ON_SCREEN) return
        val index = committed.lastIndex
        if (index < 0) return
        val current = committed[index]
        var entry = deleted.lastOrNull()
        if (entry == null || entry.isAllDeleted || !entry.word.startsWith(current)) {
            entry = DeletedWordInfo().also { it.word = current }
            deleted.add(entry)
        }
        val left = current.substring(0, current.offsetByCodePoints(current.length, -1))
        if (left.isEmpty()) {
            committed.removeAt(index)
            keys.removeAt(index)
            entry.isAllDeleted = true
        } else {
            committed[index] = left
        }
    }

    companion object {
        /** The words kept as context. */
        private const val MAX_WORDS = 10

        private val instance = CandidateManager()

        @JvmStatic
        fun getInstance(): CandidateManager = instance
    }
}
