package ime.stats

import com.vivo.ai.ime.engine.bean.ComposingInfo

/** When the composing of the word being typed began, how long its query is, and its composing. */
class CommitTimer {
    var startTime = 0L
    var queryLength = 0
    var composingInfo: ComposingInfo? = null

    fun reset() {
        startTime = 0L
        queryLength = 0
        composingInfo = null
    }

    companion object {
        @JvmField
        val instance = CommitTimer()
    }
}
