/*
 * Handles the engine's result when space picks a candidate. It marks the candidate as clicked,
 * commits the returned word info if there is any, then dismisses the panel either way.
 */
package input.handler

import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.panel.BasePanel
import callback.EngineResult
import callback.ResultCallback

/**
 * 候选栏空格键回调
 */
class CandidateSpaceHandler(private val presenter: WuBiBasePresenter) : ResultCallback {
    override fun onResult(result: EngineResult) {
        presenter.isCandidateClicked = true
        result.info?.let {
            presenter.commitWordInfo(
                it, "processKeySpace"
            )
        }

        presenter.dismissPanel(BasePanel.Source.FROM_CANDIDTAE)
    }
}
