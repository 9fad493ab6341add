/*
 * Turns an engine result into committed Wubi text. The commit string gets the optional suffix
 * appended, and the text is sent to the presenter with the given candidate source and a log tag.
 */
package input.handler

import callback.EngineResult
import callback.ResultCallback
import ime.present.CommitParams

class DefaultCandidateHandler(
    private val suffix: String?,
    private val keyboard: WuBiBasePresenter,
    private val selectionSource: CommitParams.CandidateSource
) : ResultCallback {
    override fun onResult(result: EngineResult) {
        // A null commit becomes "", so with commit null and suffix "，" only "，" is committed; with
        // commit "ab" and suffix " " the text is "ab ".
        var text: String = result.commit ?: ""
        if (suffix != null) {
            text += suffix
        }
        val params = CommitParams().apply {
            setText(text)
            setSource(selectionSource)
            setLanguage(CommitParams.CommitLanguage.WUBI)
            setTag(keyboard.logTag + "|" + "selectDefaultCandidate")
        }
        keyboard.commitText(params)
    }
}
