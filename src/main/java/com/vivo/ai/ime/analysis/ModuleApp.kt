/*
 * Starts the VCode tracker when network permission is held and the IME is not Nex, and disables it
 * otherwise. onCreate stores the application and, unless direct-boot init is skipped, queues
 * deferredInit on TaskExecutor. deferredInit registers a permission listener and makes the first
 * decision. The listener makes the same decision again whenever INTERNET is among the changed
 * permissions. Each initVCode first calls saveOldVCodeVersion, which records once the SDK version
 * found in the vcode preferences. IdentifierProvider supplies the VAID and null for every other
 * identifier.
 */
package com.vivo.ai.ime.analysis

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.vivo.ai.ime.framework.DirectBootManager
import com.vivo.vcode.TrackerConfig
import com.vivo.vcode.fbe.DirectBootCompat
import com.vivo.vcodeimpl.identifier.IIdentifier
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import app.util3.ImeUtils
import permission.NetPermissionManager
import permission.PermissionListener
import permission.PermissionType
import app.storage.MmkvStore
import app.util2.SystemUtils
import executor.TaskExecutor
import java.util.ArrayList

@ModuleAppAnno
class ModuleApp : IApplicationLifecycle {

    companion object {
        /**
         * Set in onCreate; initVCode and saveOldVCodeVersion dereference it with !!, so they must
         * run after onCreate.
         */
        private var app: Application? = null

        private var instance: ModuleApp? = null

        const val TAG: String = "Analysis"

        @JvmStatic
        fun runDeferred(module: ModuleApp) {
            module.deferredInit()
        }
    }

    private val mPermission = object : PermissionListener {
        override fun onPermissionChanged(permissionTypes: ArrayList<PermissionType>) {
            // Changes to other permission types leave the tracker as it is.
            if (permissionTypes.contains(PermissionType.INTERNET)) {
                if (NetPermissionManager.instance.hasNetPermission() && !ImeUtils.isNexIme()) {
                    this@ModuleApp.initVCode()
                } else {
                    TrackerConfig.setTrackerEnable(false)
                }
            }
        }
    }

    private fun initVCode() {
        // Runs before TrackerConfig.init, so the stored sdk_version is read first.
        saveOldVCodeVersion()
        TrackerConfig.init(app!!, false,
            IdentifierProvider()
        )
        TrackerConfig.setTrackerEnable(true)
    }

    private fun saveOldVCodeVersion() {
        val directBootContext: Context = DirectBootManager.getInstance().createContext(app!!)
        val isFirstVersion: Boolean =
            MmkvStore.getInstance().kv.getBoolean(
                "vFirstCodeVersion",
                true
            )
        // The flag defaults to true, so this block runs on the first call only; after the flag is
        // set to false, later calls skip it.
        if(isFirstVersion){
            DirectBootCompat.appContextInit(directBootContext)
            val pres: SharedPreferences =
                DirectBootCompat.getGlobalContext().getSharedPreferences("vcode_impl_common", 0)
            // Yields -1 when no earlier version was stored, and that -1 is then saved as
            // vCodeVersion.
            val old: Long = pres.getLong("sdk_version", -1) //获取老版本的VCODE
            MmkvStore.getInstance().putBoolean("vFirstCodeVersion", false)
            MmkvStore.getInstance().putLong("vCodeVersion", old)
        }
    }

    override fun onCreate(theApp: Application) {
        app = theApp
        instance = this
        // When skipped, no listener is registered and the tracker state is left untouched.
        if (DirectBootManager.getInstance().isSkipInit) {
            return
        }
        // runDeferred calls deferredInit on the executor, keeping permission and tracker setup off
        // the caller's thread.
        TaskExecutor.execute { runDeferred(this) }
    }

    /** The part of onCreate that runs off the main thread. */
    private fun deferredInit() {
        // Registering first means later permission changes are handled by mPermission after this
        // initial decision.
        NetPermissionManager.instance.listenerPermission(mPermission)
        if (NetPermissionManager.instance.hasNetPermission() && !ImeUtils.isNexIme()) {
            initVCode()
        } else {
            TrackerConfig.setTrackerEnable(false)
        }
    }

    override fun onDestroy() {
        // Pairs with the listenerPermission call in deferredInit.
        NetPermissionManager.instance.unListenerPermission(mPermission)
    }

    /**
     * Only getVaid returns a value; every other identifier is null.
     */
    class IdentifierProvider : IIdentifier {

        override fun getAsid(): String? {
            return null
        }

        override fun getVaid(): String {
            return SystemUtils.getVAID()
        }

        override fun getAaid(): String? {
            return null
        }

        override fun getDid(): String? {
            return null
        }

        override fun getEmmcid(): String? {
            return null
        }

        override fun getGuid(): String? {
            return null
        }

        override fun getOaid(): String? {
            return null
        }

        override fun getGaid(): String? {
            return null
        }

        override fun getSN(): String? {
            return null
        }
    }
}
