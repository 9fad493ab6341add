package com.vivo.ai.ime.mechanicalskin

import com.vivo.ai.ime.setting.activity.MechanicalSkinSettingActivity

import app.analytics.GatherItemManager
import com.vivo.ai.ime.setting.bean.SkinItem
import analytics.report.ButtonStatusStat
import java.io.Serializable

/**
 * Mode 0: [first] is the activity, [second] the cached skin info pair, [third] the skins from assets
 * and [fourth] the downloaded skins; the cached list is shown as a bad network result.
 * Other modes: [first] to [fourth] are button name, location, state and type of a button statistic.
 */
class SkinListUpdateTask(private val first: Any,
                         private val second: Serializable, private val third: Any, private val fourth: Any, private val mode: Int) : Runnable {
    /**
     * The casts run only here, so a wrong argument type fails with ClassCastException when the
     * task runs, not when it is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when(mode) {
            0 -> {
                val activity = first as MechanicalSkinSettingActivity
                // Only Pair is checked at run time. The element types are erased, and the Long
                // half is never used.
                val localSkinInfo = second as Pair<Long, List<SkinItem>>
                val skinListFromAssets = third as List<SkinItem>
                val downloadedList = fourth as List<SkinItem>
                activity.refreshSkinList(localSkinInfo.second, MechanicalSkinSettingActivity.LoadMode.BAD_NETWORK, skinListFromAssets, downloadedList)
            }
            else -> {
                val btName = first as String
                val loc = second as String
                val stat = third as String
                val type = fourth as String
                val item = ButtonStatusStat()
                val manager = GatherItemManager.instance
                manager.fetch(item, btName, loc, stat, type)
                // count is raised by one after bindItem and before recordItem, so the recorded
                // item includes this click.
                item.num++
                manager.store(item, btName, loc, stat, type)
            }
        }
    }
}
