/*
 * Hooks the operation module into the application lifecycle. Unless the device is in direct-boot
 * mode, onCreate initialises the base library and then queues two operationTask jobs. The first
 * registers the device-state and config listeners, and the second cancels hidden downloads and
 * cleans isolated voice downloads. onDestroy queues the matching listener removal, saves update
 * times and shuts the web socket bootstrap down. The listeners are fields of this lifecycle
 * object, so registration and removal always use the same instances.
 */
package com.vivo.ai.ime.operation

import android.app.Application
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import app.util2.LogUtil2
import com.vivo.ai.ime.framework.DirectBootManager
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ic.BaseLib
import com.vivo.ic.dm.DownloadInfo
import com.vivo.ic.dm.DownloadManager
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import downloadengine.DownloadEngine
import ime.config2.ConfigObserver
import ime.config2.ImeViewManagerApi
import startup.ViewPoster
import voice.VoiceConfigManager
import websocket.WebSocketBootstrap

@ModuleAppAnno
class ModuleApp: IApplicationLifecycle{

    companion object{
        const val TAG = "OperationModule"
        @JvmField
        var app: Application? = null
        private lateinit var instance: ModuleApp

        fun getApp(): Application{
            // Throws a NullPointerException if called before onCreate has assigned app.
            return app!!
        }

        @JvmStatic
        fun runInitTasks(){
            LogUtil2.logInfo(TAG,"init operation")
            val downloadEngine = DownloadEngine.Holder.instance
            LogUtil2.logInfo("DownloadEngine", "VHubClean start")
            // cancel every download whose visibility is 0
            val downloads = DownloadManager.getInstance().queryDownloads("visibility=?", arrayOf("0"), null)
            // A null query result is treated as an empty list, so nothing is cancelled.
            for (info in downloads ?: ArrayList<DownloadInfo>()) {
                LogUtil2.logInfo(
                    "DownloadEngine",
                    "VHubClean cancel: id=" + info.id + ", type=" + info.appExtraOne + ", title=" + info.title
                )
                downloadEngine.cancel(info)
            }
            // Runs after the cancellation loop, inside the same posted task.
            VoiceConfigManager.instance.cleanIsolatedVoiceDownload()
        }

        @JvmStatic
        fun runInitOnApp(app: ModuleApp) {
            // Takes the listener objects from the passed instance, so runDestroyOnApp can later
            // remove exactly the objects added here.
            JoviDeviceStateManager.SingletonHolder.instance.addListener(app.mDeviceCallback)
            ImeViewManagerApi.instance.listenerConfig(app.listener)
        }

        @JvmStatic
        fun runDestroyOnApp(app: ModuleApp) {
            JoviDeviceStateManager.SingletonHolder.instance.removeListener(app.mDeviceCallback)
            ImeViewManagerApi.instance.unListenerConfig(app.listener)
        }
    }

    private val listener: ConfigObserver = ModuleAppConfigListener()

    private val mDeviceCallback = ModuleAppDeviceCallback()

    private fun init() {
        // operation-base初始化
        BaseLib.init(getApp(), TAG)
        // BaseLib.init runs synchronously before either post. Listener registration is posted
        // first, and the cleanup task second, both under the operationTask name.
        ViewPoster.Holder.instance.post(Runnable { runInitOnApp(this) }, "operationTask")
        ViewPoster.Holder.instance.post(Runnable { runInitTasks() }, "operationTask")
    }

    override fun onCreate(theApp: Application) {
        app = theApp

        instance = this

        // In direct-boot mode no listeners are registered and no cleanup runs, yet onDestroy still
        // posts the removal.
        if (DirectBootManager.Holder.instance.isDirectBootMode) {
            return
        }
        init()
    }

    override fun onDestroy() {
        ViewPoster.Holder.instance.post(Runnable { runDestroyOnApp(this) }, "operationTask")
        UpdateTimeHelper.saveAll()

        // Shutdown failures are logged and swallowed so that onDestroy completes.
        // UpdateTimeHelper.saveAll has already run by this point.
        try {
            val instance: WebSocketBootstrap = WebSocketBootstrap.Holder.INSTANCE
            WebSocketBootstrap.shutdown()
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "BaseWebSocketLogicManagerPortal destory failed", e)
        }
    }



}
