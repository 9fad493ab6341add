/*
 * Commits the engine result's candidate as the default selection, tagged "selectDefaultCandidate".
 * A null candidate commits nothing.
 */
package ime.japanese2

import callback.EngineResult
import callback.ResultCallback

/**
 *打字默认选中候选词
 */
class DefaultCandidateListener(private val keyboard: JapanBasePresent) : ResultCallback {
    override fun onResult(data: EngineResult) {
        
        val candidate = data.info
        if (null != candidate) {
            JapanBasePresent.commitCandidateWord(candidate, "selectDefaultCandidate", keyboard)
        }
    }
}
