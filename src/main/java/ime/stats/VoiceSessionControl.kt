package ime.stats

/** The text of the voice session in progress and how far the user moved the cursor in it. */
class VoiceSessionControl {
    var result = ""
    var finalResult = ""
    var cursorOffset = 0
    var active = false

    fun onResult(result: String, finalResult: String) {
        active = true
        this.result = result
        this.finalResult = finalResult
    }

    fun moveCursor(length: Int) {
        if (active) cursorOffset += length
    }

    fun cancel() {
        finish()
    }

    fun finish() {
        active = false
        result = ""
        finalResult = ""
        cursorOffset = 0
    }

    companion object {
        @JvmField
        val instance = VoiceSessionControl()
    }
}
