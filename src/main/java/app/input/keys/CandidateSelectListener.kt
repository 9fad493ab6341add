/*
 * Commits the word carried by an engine result as the default candidate on the given present;
 * results without word info are ignored.
 */
package app.input.keys

import callback.EngineResult
import callback.ResultCallback

class CandidateSelectListener(
    val inputHandler: PinyinBasePresent,
) : ResultCallback {
    override fun onResult(result: EngineResult) {
        val wordInfo = result.info
        if (wordInfo != null) {
            PinyinBasePresent.commitWordFromCandidate(
                inputHandler,
                wordInfo,
                "selectDefaultCandidate",
            )
        }
    }
}
