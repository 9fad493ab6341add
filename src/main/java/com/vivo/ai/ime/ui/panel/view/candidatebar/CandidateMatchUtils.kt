package com.vivo.ai.ime.ui.panel.view.candidatebar

import app.util2.LogUtil2
import com.vivo.ai.ime.engine.bean.WordInfo
import java.text.BreakIterator

object CandidateMatchUtils {

  /** The check of the candidates' matching on each layout; off unless switched on. */
  @JvmField
  var enabled = false

  @JvmStatic
  fun getInstance(): CandidateMatchUtils = this

  private val shownCounts = HashMap<Int, Int>()

  /** Counts one more showing of the present type; returns the id it is counted under. */
  fun sendCountFuns(presentType: Int): Int {
    shownCounts[presentType] = (shownCounts[presentType] ?: 0) + 1
    return presentType
  }

  /** Logs the share of all counted showings that went to the id. */
  fun callCountPercentage(id: Int) {
    val total = shownCounts.values.sum()
    if (total > 0) LogUtil2.logInfo("CandidateMatchUtils", "present $id: ${(shownCounts[id] ?: 0) * 100 / total}%")
  }

  // Keeps only the last [count] user-perceived characters of [sequence].
  fun takeLastChars(sequence: CharSequence, count: Int): CharSequence {
    // A non-positive count returns the input unchanged, not an empty sequence.
    if (sequence.isEmpty() || count <= 0) return sequence
    val iterator = BreakIterator.getCharacterInstance()
    iterator.setText(sequence.toString())
    val boundaries = ArrayList<Int>()
    var position = iterator.first()
    // Stores each grapheme's end offset, so boundaries.size is the grapheme count.
    while (position != BreakIterator.DONE) {
      position = iterator.next()
      if (position == BreakIterator.DONE) break
      boundaries.add(position)
    }
    if (boundaries.size <= count) return sequence
    // For "abcd" and count 2, boundaries are [1,2,3,4] and the tail starts at boundaries[1] = 2,
    // giving "cd".
    val startIdx = (boundaries.size - count - 1).let { if (it >= 0) boundaries[it] else 0 }
    return sequence.subSequence(minOf(startIdx, sequence.length), sequence.length)
  }

  fun addBlackList(
      insertBeforeIndex: Int,
      tag: String,
      insertContent: String,
      candidateList: ArrayList<WordInfo>
  ): Boolean {
    // Candidates already at interceptorType 3 are passed over, so a repeat call marks the next
    // match, if any.
    val matchItem = candidateList.firstOrNull { (it.word == insertContent || it.practicalContent == insertContent) && it.interceptorType != 3 } ?: return false
    if (matchItem.source == WordInfo.WORD_SOURCE.CLIENT_INTERCEPT.ordinal) {
      LogUtil2.logInfo(tag, "addBlackList skip:client source")
      return false
    }
    // getOrNull turns an out-of-range index into false instead of throwing.
    val isAtInsertIndex = candidateList.getOrNull(insertBeforeIndex) == matchItem
    matchItem.interceptorType = 3
    LogUtil2.logInfo(tag, "addBlackList index:" + insertBeforeIndex + " isAtInsertIndex:" + isAtInsertIndex)
    // The match is marked even when this returns false.
    return isAtInsertIndex
  }

  // Each content is kept only in the first bucket (by ascending index) that holds it;
  // every kept item is then dispatched at consecutive positions starting at its bucket's index
  // (an item that the dispatch skips takes no position).
  fun <T> dispatchDedupedCandidates(
      indexBuckets: LinkedHashMap<Int, List<T>>,
      candidateList: ArrayList<WordInfo>,
      contentExtractor: (T) -> String,
      dispatch: (Int, Int, String, ArrayList<WordInfo>, Any?) -> Unit
  ) {
    if (indexBuckets.isEmpty()) return
    val sorted = indexBuckets.entries.sortedWith(compareBy { it.key })
    val seenContent = LinkedHashMap<String, Int>()
    val merged = LinkedHashMap<Int, ArrayList<T>>()
    for ((position, bucketItems) in sorted) {
      val deduped = ArrayList<T>()
      for (item in bucketItems) {
        val content = contentExtractor(item)
        if (!seenContent.containsKey(content)) {
          // The lowest position wins. {5:[a,b], 2:[b,c]} dispatches b at 2, c at 3 and a at 5.
          seenContent[content] = position
          deduped.add(item)
        }
      }
      if (deduped.isNotEmpty()) {
        merged[position] = deduped
      }
    }
    for ((position, bucketItems) in merged.entries.sortedWith(compareBy { it.key })) {
      var index = position
      for (item in bucketItems) {
        val content = contentExtractor(item)
        val sizeBefore = candidateList.size
        dispatch(2, index, content, candidateList, null)
        if (candidateList.size > sizeBefore) index += 1
      }
    }
  }
}
