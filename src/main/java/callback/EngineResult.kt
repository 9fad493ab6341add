package callback

import com.vivo.ai.ime.engine.bean.ComposingInfo
import com.vivo.ai.ime.engine.bean.WordInfo

/**
 * What a commit or select request hands to its ResultCallback: the word chosen, the text to
 * commit, the input left over and the composing state after it.
 */
class EngineResult(
    @JvmField var info: WordInfo? = null,
    @JvmField var commit: String? = null,
    @JvmField var input: String? = null,
    @JvmField var composingInfo: ComposingInfo? = null
) {
    /** The text to commit, the typed code left over, and whether the word is an engine candidate. */
    val commitWord: String
        get() = commit.orEmpty()
    val queryCode: String
        get() = input.orEmpty()
    val isCandidate: Boolean
        get() = info != null
}
