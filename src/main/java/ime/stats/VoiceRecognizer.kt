package ime.stats

import app.threading.HandlerHub

/** The voice engine's mode and input kind, and the reports made when a recognition ends. */
class VoiceRecognizer {
    @set:JvmName("engineModeValue")
    var engineMode = ""
    @set:JvmName("voiceInputValue")
    var voiceInput = 0

    /** Whether a voice input was started from the toolbar. */
    class State {
        var active = false
    }

    fun setEngineMode(mode: String) {
        engineMode = mode
    }

    fun setVoiceInput(input: Int) {
        voiceInput = input
    }

    fun handleEndState(errorCode: Int, msg: String, sid: String, text: String, isFinalResult: Boolean, wordType: String, transactionId: Int) {
        HandlerHub.Holder.instance.engineHandler.post(
            VoiceResultReporter(errorCode, msg, sid, isFinalResult, wordType, transactionId, text, this)
        )
    }

    companion object {
        @JvmField
        val instance = VoiceRecognizer()

        @JvmField
        val state = State()

        /** The engine's response times of the last recognition; a missing map keeps the last. */
        @JvmStatic
        var responseTimes: Map<String, String>? = null

        @JvmStatic
        fun reportResponseTime(times: Map<String, String>?) {
            if (times != null) responseTimes = times
        }
    }
}
