package input.handler

import android.view.View
import callback.EngineResult
import callback.ResultCallback
import ime.present.CommitParams

/**
 * 高亮候选词上屏回调: commits the candidate that the engine selected for the wubi keyboard, with the
 * source that the commit came from (the keyboard, a tapped candidate, ...); the view that asked,
 * when there is one, is left as it is.
 */
class CandidateCommitCallback(
    private val view: View?,
    private val presenter: WuBiBasePresenter,
    private val candidateSource: CommitParams.CandidateSource
) : ResultCallback {
    override fun onResult(result: EngineResult) {
        val wordInfo = result.info ?: return
        // Set before committing, so the selection update that follows is swallowed.
        presenter.isCandidateClicked = true
        val commitParams = CommitParams()
        commitParams.text = wordInfo.word ?: ""
        commitParams.source = wordInfo.source
        commitParams.originalSource = wordInfo.originalSource
        commitParams.setLanguage(CommitParams.CommitLanguage.WUBI)
        commitParams.setCandidateSource(candidateSource)
        commitParams.setCallFrom("${presenter.logTag}|requestCommitCandidate")
        presenter.commitText(commitParams)
    }
}
