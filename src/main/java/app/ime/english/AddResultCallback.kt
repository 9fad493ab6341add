package app.ime.english

import callback.AddResponse
import ime.present.CommitParams

/**
 * Commits the word that the English engine answers to the key added in word mode, as the Japanese
 * present does with its own answer.
 */
class AddResultCallback(private val present: EnglishBasePresent) : callback.AddResultCallback {
    override fun onResult(result: AddResponse) {
        result.info?.let {
            val commitParams = CommitParams()
            commitParams.setWord(it.word)
            commitParams.setSource(it.source)
            commitParams.setOriginalSource(it.originalSource)
            present.commitText(commitParams)
        }
    }
}
