package ime.stats

import com.vivo.ai.ime.engine.bean.WordInfo

/** The last non-empty candidate list shown. */
object CandidateListHolder {
    @JvmField
    var candidates: ArrayList<WordInfo>? = null
}
