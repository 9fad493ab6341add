package ime.bihua.present

import callback.EngineResult
import callback.ResultCallback
import com.vivo.ai.ime.ui.panel.BasePanel

/**
 * 空格上屏回调 of the stroke keyboard: space while strokes are composed commits the highlighted
 * candidate. The flag is set first, so the selection update that the commit causes starts no
 * association.
 */
class SpaceCommitCallback(private val base: BihuaBasePresent) : ResultCallback {
    override fun onResult(result: EngineResult) {
        base.mIsFromCandidate = true
        result.info?.let {
            BihuaBasePresent.commitWordInfo(base, it, "processKeySpace")
        }
        base.updatePanelSource(BasePanel.Source.FROM_CANDIDTAE)
    }
}
