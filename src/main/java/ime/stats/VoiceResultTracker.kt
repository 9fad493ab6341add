package ime.stats

/** The latest partial and final voice results, and how many results came since the last reset. */
class VoiceResultTracker {
    var result = ""
    var finalResult = ""
    var count = 0

    fun updateResult(result: String, finalResult: String) {
        this.result = result
        this.finalResult = finalResult
        count++
    }

    fun reset() {
        result = ""
        finalResult = ""
        count = 0
    }

    companion object {
        @JvmField
        val instance = VoiceResultTracker()
    }
}
