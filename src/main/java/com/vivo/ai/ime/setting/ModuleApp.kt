/*
 * Module lifecycle hook that stores the Application in a companion field on creation, then queues
 * prefs initialization and registration of an account-update listener on a task dispatcher. On
 * each account update the listener queues its own task, which, when the permission checker reports
 * net permission, starts a sync and on logout removes the stored username key. Destruction queues
 * unregistering that same listener instance.
 */
package com.vivo.ai.ime.setting

import account.sdk.AccountsUpdateListener
import account.sdk.OpenIdManager
import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.vivo.ai.ime.util.Logger
import lib.ime.app.base.setting.PrefsUtils
import lib.ime.app.base.module.service.permission.PermissionHelper
import app.sync.SyncManager
import startup.ViewPoster as TaskDispatcher
import com.vivo.ai.ime.storage.SettingsStore

@ModuleAppAnno
class ModuleApp: IApplicationLifecycle {

    companion object{
        private const val TAG = "ModuleApp-setting"
        private var instance: ModuleApp? = null

        @JvmField
        var app: Application? = null

        val application: Application
            get() {
                // Throws a NullPointerException if read before onCreate has set app.
                return app!!
            }
    }

    override fun onCreate(theApp: Application) {
        // Assigned before any task is queued, so queued work can already read application.
        app = theApp
        instance = this
        TaskDispatcher.Holder.instance.run {
            addCommonTask({
                PrefsUtils.init()
            }, "commonTask")
            addOperationTask({
                OpenIdManager.getInstance().registBBKAccountsUpdateListener(mAccountListener)
            }, "operationTask")
        }
    }

    /**
     * Initialized at construction, before onCreate runs, so one reference is shared by
     * registration and unregistration.
     */
    private val mAccountListener = AccountsUpdateListener {
        TaskDispatcher.Holder.instance.addOperationTask({

            val openidManager = OpenIdManager.getInstance()
            val helper = PermissionHelper
            if (helper.checker.hasNetPermission() && openidManager != null) {
                Logger.log(TAG, "OnBBKAccountsUpdateListener isLogin=${openidManager.isLogin}")
                SyncManager.client.startSyn(if (openidManager.isLogin) 3 else 4)
                // if logout remove the key.
                if (!openidManager.isLogin) {
                    SettingsStore.Holder.instance.removeKey("key_username")
                }
            }
        }, "operationTask")
    }

    override fun onDestroy() {
        TaskDispatcher.Holder.instance.run {
            addOperationTask({
                // Must pass the same listener object that was registered for the unregistration to
                // match it.
                OpenIdManager.getInstance().unRegistBBKAccountsUpdateListener(mAccountListener)
            }, "operationTask")
        }
    }
}
