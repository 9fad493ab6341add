package app.ime.english

import callback.AddResponse
import com.vivo.ai.ime.ui.panel.KeyboardPresent
import ime.present.CommitParams

/**
 * Commits the word that the engine answers to an added key (the English keyboard in word mode,
 * the Japanese keyboard's first candidate).
 */
class AddResultCallback(private val present: KeyboardPresent) : callback.AddResultCallback {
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
