package app.handwrite2

import callback.EngineResult
import callback.ResultCallback

/**
 * Takes the word that the keyboard handwriting committed: its text into wordRef[0] and its source
 * into source[0], the one-element holders that the detector reads, and commits it to the editor.
 */
class AdapterItemClickListener(
    val detector: HandwriteDetector,
    val source: IntArray,
    val wordRef: Array<String>
) : ResultCallback {
    override fun onResult(payload: EngineResult) {
        val info = payload.info ?: return
        wordRef[0] = info.word ?: ""
        source[0] = info.source
        detector.mPanel.commitText(wordRef[0])
    }
}
