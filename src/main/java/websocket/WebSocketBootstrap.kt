/*
 * Starts and stops a shared WebSocket client. Loading Holder builds the options once, from device
 * properties, app versions and network type, into a query-string URL and headers, creates the
 * shared engine, event sink and manager if missing, creates a connection and calls reconnect when
 * its state is 0, then registers a network callback. shutdown tears down that shared manager: it
 * posts an engine task for the connection, clears listeners, stops the reconnect task and
 * unregisters the callback. shutdown asserts a manager exists with !!, so calling it before one is
 * created throws.
 */
package websocket

import android.os.Build
import app.network2.NetworkMonitor
import app.network2.SocketOptions
import app.network2.WebSocketConnection
import app.network2.WebSocketEngine
import app.network2.WebSocketManager
import app.network2.WebSocketNetwork
import app.util2.AppInfoUtils
import app.util2.LogUtil2
import app.util2.SystemServices
import app.util2.SystemUtils
import app.util3.BusinessConstant
import app.util3.UrlConfig
import appcontext.AppContextHolder
import com.vivo.ai.ime.operation.ModuleApp
import com.vivo.ic.NetUtils
import events.EventSink
import events.EventSinkThread
import events.MessageQueue
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import sysprop.SystemPropertyReader as SystemProperties
import vivo.util.VLog
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.ConcurrentHashMap

/**
 * WebSocket 应用启动类
 * 提供启动和关闭 WebSocket 连接的统一入口
 */
class WebSocketBootstrap {
    /**
     * Null until Holder assigns a fresh empty map.
     */
    var attributes: ConcurrentHashMap<String, Any>? = null
    companion object {

        /**
         * 关闭 WebSocket 连接和引擎
         */
        fun shutdown() {
            SystemHelper.traceWebSocketStep()
            val manager = WebSocketNetwork.manager!!
            // The manager is marked closed even when it holds no connection.
            manager.closed = true
            val connection: WebSocketConnection? = manager.connection
            if (connection != null) {
                val webSocketEngine: WebSocketEngine = manager.engine!!
                val engineThread = webSocketEngine.thread
                // With no engine handler the task cannot be posted; only a warning is logged, yet
                // engine and connection are still cleared below.
                if (engineThread.handler != null) {
                    // A pooled task of type 3 holding the connection is posted so it runs on the
                    // engine thread, not on the caller's thread.
                    val task = WebSocketEngine.EngineTask.obtain()
                    task.type = 3
                    task.manager = connection
                    engineThread.handler!!.post(task)
                } else {
                    SystemHelper.logWarning("WSWebSocketEngine", "WebSocketEngine not start!")
                }
                manager.engine = null
                manager.connection = null
            }

            val listenerQueue: MessageQueue? = manager.listeners

            if (listenerQueue != null) {
                if (!listenerQueue.items.isEmpty()) {
                    if (!listenerQueue.items.isEmpty()) {
                        // Items are cleared under the shared MessageQueue lock, then the queue
                        // reference is dropped.
                        synchronized(MessageQueue.lock) {
                            listenerQueue.items.clear()
                        }
                    }
                }
                manager.listeners = null
            }

            val reconnectTask = manager.reconnectTask
            if (reconnectTask != null) {
                // Only a running task gets stopRequested and shutdownNow. A task that is not
                // running has its idle thread shut down before it is dropped.
                if (reconnectTask.running) {
                    reconnectTask.stopRequested = true
                    val threadPoolExecutor = reconnectTask.executor
                    if (threadPoolExecutor != null) {
                        // shutdownNow also interrupts the running work, while shutdown on the
                        // other branch only stops new tasks and lets queued ones finish.
                        threadPoolExecutor.shutdownNow()
                    }
                } else {
                    reconnectTask.executor.shutdown()
                }
                manager.reconnectTask = null
            }

            // Any failure here, including getting the connectivity manager, is logged and does not
            // leave shutdown.
            try {
                // 获取保存的回调对象
                val callback = WebSocketNetwork.networkCallback
                // 1. 使用工具类进行解注册
                if (!NetworkMonitor.registered) {
                    LogUtil2.records
                } else {
                    // 2. 核心解注册逻辑
                    val cm = SystemServices.getConnectivityManager()

                    try {
                        // The flag is cleared before unregistering, so a failed unregister is
                        // logged once and not tried again on a later shutdown.
                        NetworkMonitor.registered = false

                        cm.unregisterNetworkCallback(callback)

                        LogUtil2.records
                    } catch (e: Exception) {
                        LogUtil2.logErrorWithThrowable("NetworkMonitor", "unregisterNetworkCallback encounter Exception", e)
                    }
                }

                SystemHelper.traceWebSocketStep()
            } catch (e: Exception) {
                SystemHelper.logErrorWithThrowable("WebSocketHandler", "取消注册网络监听失败：", e)
            }
        }

    }
    /**
     * Kotlin runs this initializer once, on first access to Holder; INSTANCE is assigned only at
     * the end, so an exception before then fails the object's initialization.
     */
    object Holder {
        val INSTANCE: WebSocketBootstrap

        init {
            val bootstrap = WebSocketBootstrap()
            bootstrap.attributes = ConcurrentHashMap()
            val logRecords = LogUtil2.records
            // 3. 收集设备参数
            val sdkInt = Build.VERSION.SDK_INT
            val vaid = SystemUtils.getVaid()


            // --- 参数收集部分 ---
            var modelName: String? = SystemProperties.getProperty("ro.vivo.market.name")
            // Each property is tried in turn and the first non-empty one wins, falling back to the
            // empty string; e.g. an empty first property and a set second one give the second.
            if (modelName == null || modelName == "") {
                modelName = SystemProperties.getProperty("ro.vivo.coop.model")
                if (modelName == null || modelName == "") {
                    modelName = SystemProperties.getProperty("ro.vivo.product.release.name")
                    if (modelName == null || modelName == "") {
                        modelName = SystemProperties.getProperty("ro.vivo.product.release.model")
                        if (modelName == null || modelName == "") {
                            modelName = SystemProperties.getProperty("ro.product.model")
                            if (modelName == null || modelName == "") {
                                modelName = ""
                            }
                        }
                    }
                }
            }

            var osVersion: String? = SystemProperties.getProperty("ro.build.version.bbk")
            // Same first-non-empty fallback chain as the model name, ending in the empty string.
            if (osVersion == null || osVersion == "") {
                osVersion = SystemProperties.getProperty("ro.vivo.product.version")
                if (osVersion == null || osVersion == "") {
                    osVersion = SystemProperties.getProperty("ro.build.netaccess.version")
                    if (osVersion == null || osVersion == "") {
                        osVersion = SystemProperties.getProperty("ro.build.software.version")
                        if (osVersion == null || osVersion == "") {
                            osVersion = ""
                        }
                    }
                }
            }
            // 获取应用版本号
            val clientVersion = AppInfoUtils.getVersionName(ModuleApp.app)
            var product = SystemProperties.getProperty("ro.product.model.bbk")
            // Same fallback chain again for the product value.
            if (product == null || product == "") {
                product = SystemProperties.getProperty("ro.product.device")
                if (product == null || product == "") {
                    product = SystemProperties.getProperty("ro.product.name")
                    if (product == null || product == "") {
                        product = SystemProperties.getProperty("ro.vivo.product.model")
                        if (product == null || product == "") {
                            product = ""
                        }
                    }
                }
            }
            val sdk = sdkInt.toString()
            // The !! throws when the app reference is not yet set, which aborts the whole
            // initialization.
            val packageName = ModuleApp.app!!.packageName

            // 4. 构建连接配置和 Query 参数
            val config = SocketOptions()

            config.compressed = true
            config.timeout = 60
            config.maxRetries = 0
            config.pingInterval = 3
            // 6. 构建 URL
            var url = UrlConfig.baseUrl

            url += "?"

            // 5. 构建 URL 查询参数（Query Params）
            val params: MutableMap<String, String?> =
                HashMap<String, String?>()
            try {
                // The model name is encoded as UTF-8; on UnsupportedEncodingException the model
                // key is left out and the stack trace is logged.
                params.put(
                    "model", URLEncoder.encode(
                        modelName,
                        "UTF-8"
                    )
                )
            } catch (e: UnsupportedEncodingException) {
                val records = LogUtil2.records
                LogUtil2.logError(
                    "HttpConstant",
                    "getConnectHeard.UnsupportedEncodingException:stacktrace:" + VLog.getStackTraceString(
                        e
                    )
                )
            }
            params.put("system_version", osVersion)
            params.put("client_version", clientVersion)
            val application = ModuleApp.app
            val socialApp = SystemUtils.socialAppPackages
            params.put("versionCode", "" + AppInfoUtils.getVersionCode(application))
            params.put("product", product)
            params.put("package", packageName)
            params.put("sdk_version", sdk)
            // Both sdk_version and android_version carry the same SDK_INT value.
            params.put("android_version", sdk)
            params.put("system_time", "" + System.currentTimeMillis())
            // net_type is 1 when the Wi-Fi check passes and 0 otherwise.
            if (NetUtils.isConnectWifi(ModuleApp.app)) {
                params.put("net_type", "1")
            } else {
                params.put("net_type", "0")
            }
            params.put("business_name", BusinessConstant.businessName)


            val businessKey = BusinessConstant.businessKey


            // Index counts the pairs written so & goes only between them; e.g. three params give
            // k1=v1&k2=v2&k3=v3 after the ?. Order follows HashMap iteration, not insertion, and a
            // null value is written as the text null.
            var index = 0
            for ((key, value) in params) {
                url += "$key=$value"
                index++
                if (index < params.size) {
                    url += "&"
                }
            }
            // 5. 配置 SocketOptions
            config.url = url
            // The same vaid value is sent under both the vaid and user_id headers.
            config.headers = hashMapOf<String, String>(Pair("vaid", vaid), Pair("user_id", vaid), Pair("encryption", "aes128gcm"))
            config.maxRetries = 15000
            config.timeout = -1
            config.pingInterval = 3
            config.compressed = true


            // Double-checked creation: the outer check skips the lock when a manager exists, and
            // inside the lock engine, event sink and manager are each made only if still missing,
            // so concurrent startups share one set.
            if (WebSocketNetwork.manager == null) {
                synchronized(WebSocketNetwork::class.java) {
                    if (WebSocketNetwork.engine == null) {
                        val engine = WebSocketEngine()
                        val thread = engine.EngineThread()
                        engine.thread = thread
                        // The engine thread is started before the engine is published.
                        thread.start()
                        WebSocketNetwork.engine = engine
                    }
                    if (WebSocketNetwork.eventSink == null) {
                        val eventSink = EventSink()
                        val sinkThread = EventSinkThread()
                        sinkThread.threadName = "WSEngineThread"
                        // The sink thread gets a fixed name and a bounded queue of 10 entries
                        // before it starts.
                        sinkThread.queue = ArrayBlockingQueue<Any?>(10)
                        sinkThread.start()
                        WebSocketNetwork.eventSink = eventSink
                    }
                    if (WebSocketNetwork.manager == null) {
                        WebSocketNetwork.manager = WebSocketManager(config, WebSocketNetwork.engine, WebSocketNetwork.eventSink)
                    }
                }
            } else {
                // An existing manager keeps its own options; the ones built above are not used.
                SystemHelper.logWarning("WebSocketHandler", "Default WebSocketManager exists!do not start again!")
            }

            //创建连接
            val manager: WebSocketManager = WebSocketNetwork.manager!!
            val connection: WebSocketConnection? = manager.connection
            // A connection is built from the manager's options and callbacks only when absent, so
            // an existing one is reused.
            if (connection == null) {
                manager.connection = WebSocketConnection(manager.config, manager.callbacks)
            }
            // 开始监管连接
            if (manager.connection!!.state == 0) {
                // Reconnect is called only while the connection state is 0; any other state is
                // left as it is.
                manager.reconnect()
            }


            // 6. 注册网络监听
            val taskScheduler = AppContextHolder.taskScheduler!!
            try {
                // A registration failure is only logged; startup still finishes and INSTANCE is
                // set.
                NetworkMonitor.registerCallback(taskScheduler, WebSocketNetwork.networkCallback)
                SystemHelper.traceWebSocketStep()
            } catch (e: Exception) {
                // 捕获注册失败异常
                SystemHelper.logErrorWithThrowable("WebSocketHandler", "使用 NetworkCallback 注册失败：", e)
            }

            INSTANCE = bootstrap

        }
    }
}
