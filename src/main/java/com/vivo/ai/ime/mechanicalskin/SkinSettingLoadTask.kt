/*
 * Mode 0 finishes the activity. Mode 1 reads the cached, asset and downloaded skins and posts
 * SkinListUpdateTask mode 0 to the UI thread, which shows the cached list as a bad network result.
 * Other modes read the asset and downloaded skins and call refreshSkins directly on the running
 * thread.
 */
package com.vivo.ai.ime.mechanicalskin

import repository.SkinRepositoryHolder

class SkinSettingLoadTask(private val activity: MechanicalSkinSettingActivity, private val mode: Int) :
    Runnable {
    override fun run() {
        when(mode) {
            0 -> activity.finish()
            1 -> {
                val repository = SkinRepositoryHolder.instance
                val items = repository.getSkinInfoFromCache(activity)
                val itemsFromAssets = repository.getSkinInfoFromAssets(activity)
                val list = repository.localDownloadedSkins
                // The repository reads happen on the running thread, and only the list update is
                // posted to the UI thread.
                activity.runOnUiThread(
                    SkinListUpdateTask(
                        activity,
                        items,
                        itemsFromAssets,
                        list,
                        0
                    )
                )
            }
            else -> {
                val repository = SkinRepositoryHolder.instance
                val items = repository.getSkinInfoFromAssets(activity)
                val list = repository.localDownloadedSkins
                activity.refreshSkins(items, list)
            }
        }
    }
}
