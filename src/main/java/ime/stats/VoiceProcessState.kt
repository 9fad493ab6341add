package ime.stats

import android.os.SystemClock

/** One voice recording: when it started and ended, how much audio came, its text and its error. */
class VoiceProcessState {
    var startTime = 0L
    var endTime = 0L
    var audioBytes = 0L
    var text = ""
    var errorCode: Int? = null

    fun start() {
        startTime = SystemClock.elapsedRealtime()
        endTime = 0L
        audioBytes = 0L
        text = ""
        errorCode = null
    }

    fun feedAudio(audio: ByteArray) {
        audioBytes += audio.size
    }

    fun finish(text: String) {
        this.text = text
    }

    fun end() {
        endTime = SystemClock.elapsedRealtime()
    }

    fun reportError(code: Int?) {
        errorCode = code
    }

    companion object {
        @JvmField
        val instance = VoiceProcessState()
    }
}
