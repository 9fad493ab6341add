/*
 * Queries the upgrade library for a new app version and reacts to the answer. checkUpgrade records
 * the current version code and check time, then starts a query whose configuration depends on the
 * check type. The result comes back to UpgradeQueryListener, which dismisses the progress dialog
 * and, for status 210, may start the download and notify downloadCallback. The listener reads
 * callback, showProgress and downloadCallback from the manager only when the result arrives, so
 * callers such as UpgradeLauncher set those fields on the InstanceHolder singleton before calling
 * checkUpgrade.
 */
package com.vivo.ai.ime.upgrade

import android.content.Context
import app.callbacks.DispatchListener
import app.query.LoadCompleteTask
import app.util2.AppInfoUtils
import app.util2.LogUtil2
import app.util2.SystemServices
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.upgradelibrary.UpgradeConfigure
import com.vivo.upgradelibrary.UpgrageModleHelper
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo
import java.lang.ref.SoftReference

private const val TAG = "PinyinIME.APKUpgradeManager"

class ApkUpgradeManager {
    var callback: ProgressDialogCallback? = null
    var checkType = 0
    var showProgress = false
    var backInstaller: BackInstaller? = null
    var downloadCallback: UpgradeFinishedCallback? = null

    /**
     * Passes this instance's queryListener and progressListener to the query, and they stay null
     * unless assigned, as InstanceHolder does. Theme mapping is switched off on the helper's
     * builder only after the query has been started.
     */
    fun startUpgrade(type: Int) {
        SystemServices.getNotificationManager().cancel(234868463)
        val builder = UpgradeConfigure.getConfigure(type)
        UpgrageModleHelper.getInstance().setmToastListener(UpgradeToastListener())
        LogUtil2.logInfo(TAG, "userUpgradeCheck")
        UpgrageModleHelper.getInstance().doQueryProgress(builder, queryListener, progressListener)
        UpgrageModleHelper.getInstance().getBuilder().setIsUseThemeMapping(false)
    }

    fun checkUpgrade(mContextRef: SoftReference<Context>, checkType: Int) {
        val context = mContextRef.get() ?: return
        val nowVersion: Int = AppInfoUtils.getVersionCode(context)
        val prefs = ImeSettings.instance
        prefs.setIntValue("updateVersionCode", nowVersion)
        prefs.setLongValue("updateLastCheckTime", System.currentTimeMillis())
        // The checkType parameter, not the field, chooses the configuration: 0, 1 and 2 go through
        // startUpgrade with 67108864, 8 and 0. Type 3 queries with LoadCompleteTask as listener
        // and no progress listener, so UpgradeQueryListener is not involved, and any other value
        // starts no query.
        if (checkType == 0) {
            startUpgrade(67108864)
        } else if (checkType == 1) {
            startUpgrade(8)
        } else if (checkType == 2) {
            startUpgrade(0)
        } else if (checkType == 3) {
            LogUtil2.logInfo(TAG, "autoUpgradeCheck")
            val builder = UpgradeConfigure.getConfigure(33554432)
            UpgrageModleHelper.getInstance()
                .doQueryProgress(builder, LoadCompleteTask(this, context), null)
        }
        // Every call creates and registers a new BackInstaller, replacing the previous
        // reference.
        backInstaller = BackInstaller(ModuleApp.app)
        UpgrageModleHelper.getInstance().registerBackInstaller(backInstaller)
    }

    fun interface ProgressDialogCallback {
        fun dismissProgressDialog(showToast: Boolean)
    }

    var progressListener: DownloadProgressListener? = null
    var queryListener: UpgradeQueryListener? =  null
    var downloadListener: DispatchListener? = null
    class UpgradeQueryListener(queryListener: ApkUpgradeManager) : OnUpgradeQueryListener {
        private val queryListener: ApkUpgradeManager

        init {
            this.queryListener = queryListener
        }

        override fun onUpgradeQueryResult(appUpdateInfo: AppUpdateInfo) {
            LogUtil2.logInfo(TAG, "onUpgradeQueryResult info=$appUpdateInfo")
            if (queryListener.callback != null) {
                // Statuses 210 and 400 never produce a toast; for example stat 210 with
                // showProgress true gives completeDone false and so showToast false.
                val completeDone =
                    appUpdateInfo.stat != 210 && appUpdateInfo.stat != 400
                val showToast = queryListener.showProgress && completeDone

                queryListener.callback!!.dismissProgressDialog(showToast)
            }
            // For status 210 a download is requested only when showProgress is set, while
            // downloadCallback is notified either way.
            if (appUpdateInfo.stat == 210) {
                if (queryListener.showProgress) {
                    UpgrageModleHelper.getInstance()
                        .doDownloadProgress(
                            appUpdateInfo,
                            queryListener.progressListener,
                            queryListener.downloadListener
                        )
                }
                if (queryListener.downloadCallback != null) {
                    queryListener.downloadCallback!!.onFinished()
                }
            }
        }

    }

    /**
     * Built on first access, with its listeners pointing back at this same instance.
     */
    object InstanceHolder {
        val instance = ApkUpgradeManager().apply {
            checkType = 1
            showProgress = true
            progressListener = DownloadProgressListener()
            queryListener = UpgradeQueryListener(this)
            downloadListener = DispatchListener(8, this)
        }
    }
}
