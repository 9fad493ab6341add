/*
 * Mode 0 finishes the activity. Mode 1 reads the saved volume, vibration and Alex type from
 * SkinManager and passes them to updateUi. Other modes post an AdapterActionRunnable, built with
 * the asset and downloaded skins and action 4, to the UI thread.
 */
package com.vivo.ai.ime.mechanicalskin

import com.vivo.ai.gptagent.taskmanager.client.adapter.AdapterActionRunnable
import com.vivo.ai.ime.module.api.skin.SkinManager
import app.util2.LogUtil2
import repository.SkinRepositoryHolder

class SkinSettingRefreshTask(private val activity: MechanicalSkinSettingActivity, private val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> activity.finish()
            1 -> {
                val manager = SkinManager.getInstance()
                val initVolume = manager.readSoundVolume()
                val initVibration = manager.readVibrator()
                val initAlex = manager.alexType
                LogUtil2.logInfo(
                    "MechanicalSkinSetting",
                    "refreshUi initAlexType: $initAlex initVolume: $initVolume initVibration: $initVibration"
                )
                // updateUi takes the Alex type first, then volume and vibration, which differs
                // from the read order above.
                activity.updateUi(initAlex, initVolume, initVibration)
            }
            else -> {
                val repository = SkinRepositoryHolder.instance
                // Both repository lists are read on the running thread before the runnable is
                // posted.
                activity.runOnUiThread(
                    AdapterActionRunnable(activity,
                        repository.getSkinInfoFromAssets(activity),
                        repository.localDownloadedSkins,
                        4
                    )
                )
            }
        }
    }
}
