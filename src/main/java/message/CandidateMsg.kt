package message

import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * The candidates that the engine hands to the candidate bar, with the code and the input that
 * they were found for.
 */
class CandidateMsg {
    var words: ArrayList<WordInfo> = ArrayList()
    /** The code that the engine queried. */
    var query: String? = null
    /** The input (composing text without apostrophes) that the candidates answer. */
    var lastInput: String = ""
    /** The candidates continue a list (more of the same query) rather than start one. */
    var fromHistory = false
    /** The candidates may be chosen (false shows them in the full view). */
    var enabled = true
}
