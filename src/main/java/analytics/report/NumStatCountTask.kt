/*
 * Runnable that adds one to a counter chosen by nType, keyed by type, num and version.
 */
package analytics.report

import app.analytics.GatherItemManager

class NumStatCountTask(private val type: String, private val num: String, private val version: String, private val nType: Int) : Runnable {

    override fun run() {
        val params = arrayOf(type, num, version)

        val key = arrayOf(type, num, version)

        // nType 0 counts in ShowNumStat, where the three values go out as type, cloud_issue and
        // cloud_ver; any other value counts in ButtonNumStat, where they go out as bt_name, loc
        // and type.
        when (nType) {
            0 -> {
                val gatherItem = ShowNumStat()
                GatherItemManager.fetch(gatherItem, *key)
                gatherItem.showNum++
                GatherItemManager.store(gatherItem, *params)
            }
            else -> {
                val gatherItem = ButtonNumStat()
                GatherItemManager.fetch(gatherItem, *key)
                gatherItem.num++
                GatherItemManager.store(gatherItem, *params)
            }
        }
    }
}
