/*
 * Runnable that adds one session and its duration to the KeyboardDurationStat for a name and
 * keyboardType pair.
 */
package analytics.report

import app.analytics.GatherItemManager

class DurationTask(private val duration: Long, private val name: String, private val keyboardType: String) : Runnable {

    override fun run() {
        val params = arrayOf(name, keyboardType)
        val key = arrayOf(name, keyboardType)
        val gatherItem = KeyboardDurationStat()
        GatherItemManager.fetch(gatherItem, *key)
        // count and duration grow together, so dur over count gives the mean; e.g. sessions of 200
        // and 400 give count 2 and dur 600.
        gatherItem.count++
        gatherItem.duration += duration
        GatherItemManager.store(gatherItem, *params)
    }
}
