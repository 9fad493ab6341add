/*
 * Holds one shared list of candidate words and a current index, and answers lookups over them.
 * Index lookups and the current candidate first drop words whose interceptorType is 3, so indexes
 * count only the words left. The recall, calculator and association checks instead read raw slots
 * of the unfiltered list. setWords and updateList replace the whole content.
 */
package candidate

import com.vivo.ai.ime.engine.bean.WordInfo

class CandidateWordList {
    companion object {
        /**
         * The synchronized lazy delegate builds the single instance on first access from any of
         * the three accessors.
         */
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CandidateWordList()
        }
        @get:JvmName("instanceValue")
        val instance: CandidateWordList
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): CandidateWordList = INSTANCE
    }

    val words = arrayListOf<WordInfo>()
    /**
     * Indexes the filtered list. For words [a(type 3), b, c], index 0 gives b, not a.
     */
    var currentIndex: Int = 0

    /** The shown words, under the name that the cloud-word merge uses. */
    val wordList: ArrayList<WordInfo>
        get() = words

    fun updateList(words: List<WordInfo>?) = setWords(words)

    /** True while the first slot holds a recalled word that keeps its place. */
    fun isFirstReserved(): Boolean = isFirstWordFromRecall

    val curentCandidate: WordInfo?
        get() = words.filter { it.interceptorType != 3 }
            .getOrNull(currentIndex)

    val candidateForEt: ArrayList<WordInfo>
        get() = ArrayList<WordInfo>().apply {
            words.forEach {
                // Kept are one-character words, two-character words from SINGLE_CHAR_RECALL, and
                // any word from either stroke single-word source, whatever its length.
                if (it.word.length == 1 || (it.source == WordInfo.WORD_SOURCE.SINGLE_CHAR_RECALL.ordinal && it.word.length == 2)
                    || it.source == WordInfo.WORD_SOURCE.STROKE_SINGLE_WORD.ordinal
                    || it.source == WordInfo.WORD_SOURCE.STROKE_MEMORY_SINGLE.ordinal) {
                    add(it)
                }
            }
        }

    val isFirstWordFromRecall: Boolean
        get() = words.firstOrNull()?.let {
            it.source == 2002 || it.source == 2001
        } ?: false

    val isFirstCalculatorWord: Boolean
        get() = words.firstOrNull()?.isCalculator == true

    val isAssociationSource: Boolean
        get() = if (words.size <= 1) {
            false
        } else {
            val sRoce = words[1].source
            sRoce == 2004 ||
                sRoce == 2005
        }

    /**
     * 在interceptorType不为3的候选词中按下标取词，越界返回null
     */
    fun findCandidate(index: Int): WordInfo? {
        val list = words.filter { it.interceptorType != 3 }
        // Same result as getCandidateAt, with the bounds written out: a negative index or one past
        // the filtered size gives null.
        return if (index < 0 || index >= list.size) null else list[index]
    }

    fun getCandidateAt(index: Int): WordInfo? {
        return words.filter { it.interceptorType != 3 }.getOrNull(index)
    }

    fun getCandidateOrNull(index: Int): WordInfo? = getCandidateAt(index)

    fun setWords(words: List<WordInfo>?) {
        // Clearing comes first, so a null or empty argument leaves the list empty rather than
        // unchanged.
        this.words.clear()
        if (words.isNullOrEmpty()) {
            return
        }
        else
        {
            this.words.addAll(words)
        }
    }
}
