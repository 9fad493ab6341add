/*
 * Closes the activity in modes 0 and 1. Other modes read the cached, asset and downloaded skin
 * lists from SkinRepositoryHolder on the calling thread. They then post the lists, with 2, to h_2
 * on the UI thread.
 */
package com.vivo.ai.ime.mechanicalskin

import androidx.graphics.lowlatency.h_2
import repository.SkinRepositoryHolder

class SkinSettingFinishTask(private val activity: MechanicalSkinSettingActivity, private val mode: Int) :
    Runnable {
    override fun run() {
        when (mode) {
            0, 1 -> activity.finish()
            else -> {
                val repository = SkinRepositoryHolder.instance
                val items = repository.getSkinInfoFromCache(activity)
                val itemsFromAssets = repository.getSkinInfoFromAssets(activity)
                val list = repository.localDownloadedSkins
                activity.runOnUiThread(
                    h_2(
                        activity, items, itemsFromAssets, list, 2
                    )
                )
            }
        }
    }
}
