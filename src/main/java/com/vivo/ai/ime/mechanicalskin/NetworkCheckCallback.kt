/*
 * Runs after the network permission step and acts only when net permission is held. When the
 * device is offline it shows the bad network toast. Otherwise it runs SkinSettingLoadTask mode 2
 * on the TaskExecutor, which reloads the asset and downloaded skins into the activity.
 */
package com.vivo.ai.ime.mechanicalskin

import com.vivo.ai.ime.setting.R
import executor.TaskExecutor
import network.NetworkStateUtils
import permission.NetPermissionManager
import ime.config2.ImeToastUtils

class NetworkCheckCallback(private val activity: MechanicalSkinSettingActivity) : NetPermissionManager.PermissionCallback {
    override fun onNext() {
        if (NetPermissionManager.Companion.Holder.instance.hasNetPermission()) {
            activity.run {
                if (!NetworkStateUtils.isNetworkConnected(this)) {
                    ImeToastUtils.showToastText(this, getString(R.string.mechanical_skin_bad_network))
                } else {
                    TaskExecutor.Holder.instance.execute(SkinSettingLoadTask(this, 2))
                }
            }
        }
    }
}
