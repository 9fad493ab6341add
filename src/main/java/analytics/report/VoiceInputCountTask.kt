package analytics.report

import app.analytics.GatherItemManager

/**
 * Counts a voice input in ValidInputStats, keyed by whether it was offline ("1" without network)
 * and its text length; a non-empty text also counts as valid.
 */
class VoiceInputCountTask(private val textLength: Int, private val networkConnected: Boolean) : Runnable {

    override fun run() {
        val params = arrayOf(if (networkConnected) "0" else "1", textLength.toString())
        val manager = GatherItemManager.instance
        val stats = ValidInputStats()
        manager.fetch(stats, params)
        stats.inputCount++
        if (textLength > 0) stats.validCount++
        manager.store(stats, params)
    }
}
