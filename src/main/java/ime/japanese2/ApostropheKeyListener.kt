/*
 * Handles the engine result for the apostrophe key. Apostrophes and surrounding whitespace are
 * stripped from the composing alignment text, for example "ab' " becomes "ab". If text remains,
 * the candidate is committed as special with it, otherwise as a plain candidate word.
 */
package ime.japanese2

import callback.EngineResult
import callback.ResultCallback
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController

/**
 *点击单引号
 */
class ApostropheKeyListener(private val keyboard: JapanBasePresent) : ResultCallback {
    override fun onResult(data: EngineResult) {
        var text = ComposingController.instance.composingInfo.alignInfo
        text = text.replace("'".toRegex(), "")
        text = text.trim()
        val candidate = data.info
        if (candidate != null) {
            if (text.isNotEmpty()) {
                JapanBasePresent.commitSpecialCandidate(candidate, text, keyboard)
            } else {
                JapanBasePresent.commitCandidateWord(candidate, "handleSpecialSoftKey", keyboard)
            }
        }
    }
}
