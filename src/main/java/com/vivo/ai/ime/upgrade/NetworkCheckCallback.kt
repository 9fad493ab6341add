/*
 * Continues an upgrade check after the permission flow calls onNext. It stops silently unless the
 * activity is alive and network permission is granted, and shows a no-network toast for
 * user-started checks. Otherwise it hands over to UpgradeLauncher.startCheck, initializing the
 * upgrade SDK first when it is not yet initialized.
 */
package com.vivo.ai.ime.upgrade

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import executor.TaskExecutor
import network.NetworkStateUtils
import permission.PermissionApi
import app.tasks.ActionRunnable
import ime.config2.ImeToastUtils
import app.util2.LogUtil2
import com.vivo.ai.ime.setting.R
import com.vivo.upgradelibrary.UpgrageModleHelper

class NetworkCheckCallback(
    val launcher: UpgradeLauncher,
    activity: FragmentActivity?,
    val checkByUser: Boolean) : PermissionApi.PermissionCallback {
    val activity: Activity? = activity

    override fun onNext() {
        val activity = activity
        if (activity == null || activity.isDestroyed || activity.isFinishing) return
        if (!PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasNetPermission()) return

        val networkAvailable = NetworkStateUtils.isNetworkAvailable(activity)
        // Without network an automatic check is not stopped here; it falls through to the check
        // like a connected one.
        if (!networkAvailable && checkByUser) {
            ImeToastUtils.showToastTextDuration(activity, activity.getString(R.string.no_network_message), 0)
        } else {
            LogUtil2.logInfo("InitUpgradeHelper", "UpgrageModleHelper isInited:${UpgrageModleHelper.getInstance().isInited}")
            if (UpgrageModleHelper.getInstance().isInited) {
                UpgradeLauncher.startCheck(launcher, activity, checkByUser)
            } else {
                //初始化升级SDK，保证每次检查更新操作进入时SDK已初始化
                val initTask = ActionRunnable(29) { isComplete: Boolean ->
                    if (isComplete) {
                        UpgradeLauncher.startCheck(launcher, activity, checkByUser)
                    } else {
                        // A failed initialization dismisses the launcher's progress indicator
                        // instead of starting a check.
                        launcher.listener?.onDismiss()
                    }
                }
                TaskExecutor.execute(initTask)
            }
        }
    }
}
