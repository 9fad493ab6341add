package candidatebar

import com.vivo.ai.ime.engine.bean.WordInfo

/** Candidate words pushed to the candidate bar's observers; fromCalculator marks the calculator's results. */
class CandidateBarData {
    var fromCalculator = false
    val candidateWords = ArrayList<WordInfo>()

    fun setCandidateWords(words: List<WordInfo>) {
        candidateWords.clear()
        candidateWords.addAll(words)
    }
}
