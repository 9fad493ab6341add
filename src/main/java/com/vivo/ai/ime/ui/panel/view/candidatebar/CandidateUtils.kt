package com.vivo.ai.ime.ui.panel.view.candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * Base of the candidate interceptors: the shared matching helpers of CandidateMatchUtils as
 * members, and as statics under the names that the phrase interceptor calls.
 */
open class CandidateUtils {
    fun addBlackList(insertBeforeIndex: Int, tag: String, insertContent: String, candidateList: ArrayList<WordInfo>): Boolean =
        CandidateMatchUtils.addBlackList(insertBeforeIndex, tag, insertContent, candidateList)

    fun containsWord(content: String, candidateList: ArrayList<WordInfo>): Boolean = candidateList.containsWord(content)

    fun takeLastChars(sequence: CharSequence, count: Int): CharSequence = CandidateMatchUtils.takeLastChars(sequence, count)

    fun <T> dispatchDedupedCandidates(
        indexBuckets: Map<Int, List<T>>,
        candidateList: ArrayList<WordInfo>,
        contentExtractor: (T) -> String,
        dispatch: (Int, Int, String, ArrayList<WordInfo>, Nothing?) -> Unit,
    ) = insertCandidates(indexBuckets, candidateList, contentExtractor, dispatch)

    companion object {
        /** Whether a content already in the list is inserted again at the index (see addBlackList). */
        @JvmStatic
        fun shouldReinsert(insertBeforeIndex: Int, tag: String, insertContent: String, candidateList: ArrayList<WordInfo>): Boolean =
            CandidateMatchUtils.addBlackList(insertBeforeIndex, tag, insertContent, candidateList)

        @JvmStatic
        fun lastChars(sequence: CharSequence, count: Int): CharSequence = CandidateMatchUtils.takeLastChars(sequence, count)

        @JvmStatic
        fun <T> insertCandidates(
            indexBuckets: Map<Int, List<T>>,
            candidateList: ArrayList<WordInfo>,
            contentExtractor: (T) -> String,
            dispatch: (Int, Int, String, ArrayList<WordInfo>, Nothing?) -> Unit,
        ) = CandidateMatchUtils.dispatchDedupedCandidates(LinkedHashMap(indexBuckets), candidateList, contentExtractor) { type, index, content, list, _ ->
            dispatch(type, index, content, list, null)
        }
    }
}

/** The phrase interceptor's name for the same base. */
typealias CoreCandidateUtilsBase = CandidateUtils

/** Text checks of the candidate list. */
object CandidateTextUtils {
    @JvmStatic
    fun containsWord(content: String, candidateList: ArrayList<WordInfo>): Boolean = candidateList.containsWord(content)
}
