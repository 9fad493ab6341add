package ime.bihua.present

import callback.EngineResult
import callback.ResultCallback
import ime.present.CommitParams

/**
 * 高亮候选词上屏回调 of the stroke keyboard: commits the text that the engine gave for the
 * highlighted candidate, followed by the key's own text (params, empty when the request came
 * from a function key), with the source that asked.
 */
class CommitByRequestCallback(
    private val params: String,
    private val base: BihuaBasePresent,
    private val candidateSource: CommitParams.CandidateSource
) : ResultCallback {
    override fun onResult(result: EngineResult) {
        val text = (result.commit ?: "") + params
        val commitParams = CommitParams().apply {
            setText(text)
            setCandidateSource(candidateSource)
            setLanguage(CommitParams.CommitLanguage.BIHUA)
            setTag("${base.mTag}|requestCommitCandidate")
        }
        base.commitText(commitParams)
    }
}
