/*
 * Starts an upgrade check on the shared ApkUpgradeManager and turns its dialog callback into
 * either a delayed toast runnable or a dismiss of the launcher's progress indicator. startCheck
 * overwrites the singleton's downloadCallback, showProgress and callback on each call, so the most
 * recent launcher receives the result.
 */
package com.vivo.ai.ime.upgrade

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import app.dispatch.DispatchRunnable2
import network.NetworkStateUtils
import app.util2.LogUtil2
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference

class UpgradeLauncher {
    var lastShowTime: Long = 0
    var listener: ProgressCallback? = null
    var callback: UpgradeFinishedCallback? = null

    companion object {

        fun startCheck(launcher: UpgradeLauncher, activity: Activity?, showProgress: Boolean) {
            NetworkStateUtils.updateState()
            NetworkStateUtils.updateType()
            val manager = ApkUpgradeManager.InstanceHolder.instance
            manager.downloadCallback = launcher.callback
            manager.showProgress = showProgress
            if (showProgress) {
                launcher.lastShowTime = SystemClock.elapsedRealtime()
                launcher.listener?.onStart()
            }
            // Held weakly so the pending callback does not keep the activity alive; if the
            // activity is gone or finishing by then, nothing is posted or dismissed.
            val reference = WeakReference(activity)
            manager.callback = ApkUpgradeManager.ProgressDialogCallback { showToast ->
                val refActivity = reference.get()
                if (refActivity != null && !refActivity.isDestroyed && !refActivity.isFinishing) {
                    val applicationContext = refActivity.applicationContext
                    // Keep the progress indicator visible for at least 500 ms
                    val elapsed = SystemClock.elapsedRealtime() - launcher.lastShowTime
                    // For example, a result 120 ms after onStart waits 380 ms, while one after 800
                    // ms posts at once.
                    val delay = if (elapsed > 500L) 0L else 500 - elapsed
                    if (showToast) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            DispatchRunnable2(14, launcher, applicationContext),
                            delay
                        )
                    } else {
                        LogUtil2.logInfo("UpgradeMgr", "dismissProgressDialog not show toast")
                        launcher.listener?.onDismiss()
                    }
                }
            }
            // Uses check type 0; if the activity is already null, the reference is empty and
            // checkUpgrade returns without querying.
            manager.checkUpgrade(SoftReference(reference.get()?.applicationContext), 0)
        }
    }

    interface ProgressCallback {

        /**
         * 弹出“正在检测升级”
         */
        fun onStart()

        /**
         * 取消"正在检测升级"
         */
        fun onDismiss()
    }
}
