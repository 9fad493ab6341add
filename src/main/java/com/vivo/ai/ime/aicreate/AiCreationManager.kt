/*
 * Runs AI text creation on either a remote SSE engine or an on-device LLM engine through GPTKit,
 * with isOnline choosing the engine. sendCreation routes each request by AiFunction to a builder
 * that either forwards it to NetCreationHelper or fills a local prompt with ZalriToUtil and sends
 * it through LocalCreationHelper, and the returned request id is stored with the caller's callback
 * in requestMap. The engine listeners are attached only in the init callbacks; they wrap results
 * and errors as AiResponse and post them to the main looper, where handleResult hands them to the
 * stored callback. useLocalModel runs a separate chain: permission, device support, agent switch,
 * download status, and then a dialog that leads to download, to the local switch or to the online
 * model. unInit leaves active state and then releases whichever engines were initialized.
 */
package com.vivo.ai.ime.aicreate

import adapter.InitCallbackAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.torviria.core.utils.VRomVersionUtils
import com.vivo.ai.gpt.kit.core.GPTKit
import com.vivo.ai.gpt.kit.core.IChatListener
import com.vivo.ai.gpt.kit.core.init.GPTEngineType
import com.vivo.ai.gpt.kit.websocket.bean.constant.EventConstant
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.commonphrase.DialogButtonClickListener
import com.vivo.ai.ime.emoji.face.aicreate.DialogClickListener
import com.vivo.ai.ime.module.api.aicreate.bean.AiFunction
import com.vivo.ai.ime.module.api.aicreate.bean.AiRequest
import com.vivo.ai.ime.module.api.aicreate.bean.AiResponse
import com.vivo.ai.ime.module.api.aicreate.bean.AiStyle
import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo
import com.vivo.ai.ime.module.api.aicreate.bean.IAccessibilityPage
import com.vivo.ai.ime.operation.business_network.multi.CompositeClickListener
import com.vivo.ai.ime.permission.dialog.DisagreeClickListener
import com.vivo.ai.ime.permission.dialog.DialogButtonClickListener as DownloadButtonClickListener
import com.vivo.ai.ime.ui.R
import com.vivo.aisdk.mlupdate.local.LocalMlupdateContext
import com.vivo.aisdk.mlupdate.local.MLUpdateLocalManager
import com.xiaojinzi.component.anno.ServiceAnno
import creation.AiCreationService
import creation.AiResponseCallback
import creation.DownloadListener
import creation.DownloadStatusCallback
import creation.InitCallback
import creation.ModelCallback
import app.util3.ImeUtils
import dialog.AgentSwitchCancelListener
import dialog.AgentSwitchDialog
import dialog.AgentSwitchDismissListener
import ui.dialog.AiHintDownloadDialog
import dialog.DialogDismissListener
import ui.dialog.DialogWindowHelper
import ui.dialog.DismissCancelListener
import ui.dialog.DialogClickListener as DownloadCancelListener
import dialog.DownloadSpanListener
import dialog.LLMSwitchDialog
import dialog.LLMSwitchPositiveListener
import dialog.LLMSwitchSpanListener
import dialog.SettingSpanListener
import dialog.VWriterReportUtil
import errorcode.LocalErrorCode
import errorcode.OnlineErrorCode
import gptkit.GptKitState
import gptkit.LocalCreationHelper
import gptkit.LocalErrorTask
import gptkit.LocalMlHolder
import gptkit.MluTaskListener
import gptkit.ModelInfoCallback
import gptkit.NetCreationHelper
import gptkit.SupportInfoCallback
import gptkit.TaskInfoCallback
import permission.PermissionApi
import app.zalrito.ZalriToUtil
import app.zalrito.PromptSetting
import app.storage.MmkvStore
import app.threading.HandlerHub
import app.util2.AppInfoUtils
import app.util2.LogUtil2
import app.util2.SettingUtils
import java.text.SimpleDateFormat
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registered as a singleton AiCreationService, so the fields below are state shared by every
 * caller of the service.
 */
@ServiceAnno(
    value = [AiCreationService::class],
    singleTon = true
)
class AiCreationManager : AiCreationService {
    companion object {
        const val TAG = "AiCreationManager"
        /**
         * Monitor used by setActiveState, isActiveState and isNotActiveState, so every read and
         * write of activeState goes through the same lock.
         */
        private const val activeLock = "active_lock"
    }

    /**
     * Chooses the engine for init, sendCreation, both cancel methods, putResultMap and
     * getMaxWordSize: true means the remote SSE engine, false the local one. Only setOnline
     * changes it, and switchOnlineModel calls that before initNet.
     */
    private var isOnline = false

    /**
     * True once enterActiveState has run, so the local engine is told to enter active state only
     * once; exitActiveState clears it again.
     */
    private var activeState = false

    private val localCreation = LocalCreationHelper()
    private val netCreation = NetCreationHelper()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Links request ids from sendCreation and putResultMap to caller callbacks. handleResult drops
     * results whose id has no entry. Entries are removed on an end-of-data result, on
     * cancellation, or when initLocal or initNet start a fresh engine.
     */
    private val requestMap = ConcurrentHashMap<String, AiResponseCallback>()

    @JvmField
    var deviceSupport = -1

    @JvmField
    var downloadInfo: AisTaskInfo? = null

    /**
     * Receives remote results and errors; initNet installs it as NetGptKitState.chatListener only
     * after the SSE engine reports a successful init.
     */
    private val onLineWholeListener: NetGptKitState.ChatListener =
        object : NetGptKitState.ChatListener {

            override fun onResult(requestId: String, result: String, finish: Boolean) {
                LogUtil2.info(
                    TAG, "NET-onResult: requestId=" + requestId +
                            ", finish=" + finish + ", resultLength=" + result.length
                )
                // Each streamed piece becomes one AiResponse with the text, the finish flag as its
                // end marker, online set and the success code, so handleResult can drop the
                // callback after the last piece.
                val baseResult = AiResponse()
                val data = AiResponse.DataItem()
                data.setText(result)
                data.setEnd(finish)
                baseResult.setRequestId(requestId)
                baseResult.setData(data)
                baseResult.setOnline(true)
                baseResult.setCode(OnlineErrorCode.Success.getCode())
                // Posting to the main-looper handler makes handleResult, and so the caller's
                // callback, run on the main thread whatever thread the engine calls from.
                handler.post { handleResult(baseResult.getRequestId(), baseResult) }
            }

            override fun onError(
                code: Int,
                message: String,
                requestId: String,
                extras: Map<String, String>
            ) {
                LogUtil2.error(
                    TAG, "NET-onError: requestId=" + requestId + ", code=" + code +
                            ", message=" + message + " extras=" + extras
                )
                // An error response has no data item, and handleResult removes an entry only when
                // a data item reports end, so the requestMap entry for this id stays in place.
                val baseResult = AiResponse()
                baseResult.setCode(code)
                baseResult.setDesc(message)
                baseResult.setRequestId(requestId)
                baseResult.setOnline(true)

                // Punish info comes back only for the PunishA code, taken from the r extra; any
                // other error goes out without it.
                val punishInfo: AiResponse.PunishInfo? = handleOnlinePunish(code, extras)
                if (punishInfo != null) {
                    baseResult.setPunishInfo(punishInfo)
                }
                handler.post { handleResult(baseResult.getRequestId(), baseResult) }
            }
        }

    /**
     * Registered with the local engine in initLocal when the registerListener feature exists;
     * LocalChatListener already fixes start, end and event callbacks as no-ops, so only errors and
     * results are handled here.
     */
    private val localWholeListener: LocalChatListener = object : LocalChatListener() {

        override fun onChatError(errorCode: Int, requestId: String, message: String) {
            val baseResult = AiResponse()
            baseResult.setRequestId(requestId)
            baseResult.setCode(errorCode)
            baseResult.setOnline(false)
            // The punish date is parsed here on the engine thread, before the response is posted.
            val punishInfo = handleLocalPunish(errorCode, message)
            if (punishInfo != null) {
                baseResult.setPunishInfo(punishInfo)
            }
            // Local errors are posted as a LocalErrorTask that carries this manager, the request
            // id, the code, the message and the prepared response, instead of going to
            // handleResult directly.
            handler.post(LocalErrorTask(requestId, errorCode, message, baseResult, this@AiCreationManager))
        }

        override fun onChatResult(requestId: String, result: String) {
            // The local engine sends each result as an AiResponse JSON string, so the request id,
            // data item and end flag all come from that payload and not from the requestId
            // argument.
            val chatResult = Gson().fromJson(
                result,
                AiResponse::class.java
            )
            handler.post { handleResult(chatResult.getRequestId(), chatResult) }
        }
    }

    /**
     * Gives the response to the callback stored for requestId, then removes the entry once the
     * data item reports end, so the final piece still reaches the callback. Example: pieces with
     * end false keep the entry; the piece with end true is delivered and the entry goes. An id
     * with no entry is ignored.
     */
    fun handleResult(requestId: String, baseResult: AiResponse) {
        val resultCallback = requestMap[requestId]
        resultCallback?.onResponse(baseResult)

        val data = baseResult.getData()
        if (data != null && data.isEnd()) {
            requestMap.remove(requestId)
        }
    }

    /**
     * Returns null for any code other than PunishA. A missing r extra becomes 0, which
     * getPunishInfo turns into null; an r that is not a number throws in toLong, and the catch
     * also returns null.
     */
    private fun handleOnlinePunish(code: Int, extras: Map<String, String>): AiResponse.PunishInfo? {
        if (code != OnlineErrorCode.PunishA.getCode()) {
            return null
        }
        var punishInfo: AiResponse.PunishInfo?
        try {
            val rTimeString: String? = extras["r"]
            val rTime = rTimeString?.toLong() ?: 0

            punishInfo = getPunishInfo(rTime)
        } catch (e: Exception) {
            punishInfo = null
        }
        return punishInfo
    }

    /**
     * Only the blacklist moderation code is handled: message is parsed as an AiResponse JSON, its
     * data item's extendBody as a LocalPunish JSON, and that end_time becomes the date. Any
     * missing layer or parse failure leaves the result null.
     */
    private fun handleLocalPunish(errorCode: Int, message: String?): AiResponse.PunishInfo? {
        var punishInfo: AiResponse.PunishInfo? = null
        if (errorCode == LocalErrorCode.ModerationPunishBlackListAError.getCode()) {
            try {
                val response = Gson().fromJson(
                    message, AiResponse::class.java
                )
                if (response != null) {
                    val data = response.getData()
                    if (data != null) {
                        val extendBody = data.getExtendBody()
                        if (extendBody != null) {
                            val localPunish = Gson()
                                .fromJson(
                                    extendBody,
                                    AiResponse.LocalPunish::class.java
                                )
                            if (localPunish != null) {
                                punishInfo = getPunishInfo(localPunish.getEnd_time())
                            }
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
        return punishInfo
    }

    /**
     * Treats rTime as epoch milliseconds, formats it as yyyy-MM-dd in the default time zone and
     * splits on the dash into setYear, setMouth and setDay, so the month and day strings keep
     * their leading zero, for example 03 and 07. An rTime of 0 or less gives null.
     */
    private fun getPunishInfo(rTime: Long): AiResponse.PunishInfo? {
        var punishInfo: AiResponse.PunishInfo? = null
        if (rTime > 0) {
            punishInfo = AiResponse.PunishInfo()
            val timeStr = SimpleDateFormat("yyyy-MM-dd").format(rTime)
            val dateParts = timeStr.split("-")
            punishInfo.setYear(dateParts[0])
            punishInfo.setMouth(dateParts[1])
            punishInfo.setDay(dateParts[2])
            Gson().toJson(punishInfo)
        }
        return punishInfo
    }

    /**
     * Online only: the callback stored under requestId is also stored under newRequestId, so
     * results tagged with either id reach the same caller. The old entry stays. Offline, or when
     * requestId has no entry, nothing changes.
     */
    override fun putResultMap(requestId: String, newRequestId: String) {
        if (isOnline) {
            val resultCallback = requestMap[requestId]
            if (resultCallback != null) {
                requestMap[newRequestId] = resultCallback
            }
        }
    }

    override fun setOnline(online: Boolean) {
        isOnline = online
    }

    override fun isOnline(): Boolean {
        return isOnline
    }

    /**
     * Gate for configSupportOfflineModel: when this is false, the caller's callback gets false at
     * once.
     */
    private fun canOfflineModel(): Boolean {
        return ImeUtils.isNexIme()
    }

    /**
     * Only the engine for the current mode is initialized, so callers set the mode with setOnline
     * first.
     */
    override fun init(back: InitCallback?) {
        if (isOnline) {
            initNet(back)
        } else {
            initLocal(back)
        }
    }

    /**
     * Leaves active state first, while the local engine is still up, then releases the local
     * engine and the SSE engine, each only if its initialized flag is set. It clears those flags,
     * so the next init starts each engine from scratch.
     */
    override fun unInit() {
        exitActiveState()
        val localState = GptKitState.instance
        val gptInit: Boolean
        synchronized("stateLock") {
            gptInit = GptKitState.initialized
        }

        if (gptInit) {
            // Features are probed with checkFeature first; without unregisterListener the engine
            // is released without that call.
            if (localState.checkFeature("unregisterListener")) {
                LogUtil2.info("LocalGPTKitWrapper", "unregisterListener")
                val localLM = GPTKit.getLocalLM()
                if (localLM != null) {
                    localLM.unregisterListener()
                }
            }
            LogUtil2.info("LocalGPTKitWrapper", "unInit called")
            synchronized("stateLock") {
                GptKitState.initialized = false
            }
            GPTKit.release(GPTEngineType.ENGINE_LOCAL)
        }

        val netState = NetGptKitState.instance
        synchronized("stateLock") {
            NetGptKitState.initialized
        }.also {
            if (it) {
                netState.release()
                LogUtil2.info("NetGPTKitWrapper", "unInit")
                synchronized("stateLock") {
                    NetGptKitState.initialized = false
                }
                GPTKit.getSSe()?.unregister()
                GPTKit.release(GPTEngineType.ENGINE_SSE)
                // Drops every pending message on the remote handler before the handler reference
                // is cleared.
                NetGptKitState.handler?.removeCallbacksAndMessages(null)
                NetGptKitState.handler = null
                NetGptKitState.clear()
            }
        }
    }

    /**
     * Only the first call, while the initialized flag is false, starts the engine. On success it
     * registers localWholeListener if the feature exists, enters active state and reports true; on
     * failure it reports false. Later calls skip init, enter active state and report true at once.
     */
    private fun initLocal(back: InitCallback? = null) {
        val localState = GptKitState.instance
        val init = synchronized("stateLock") {
            !GptKitState.initialized
        }
        if (init) {
            requestMap.clear()
            val application = ModuleApp.getApplication()
            val initCallback = object : InitCallback {
                override fun onResult(result: Boolean) {
                    if (result) {
                        val state = GptKitState.instance
                        if (state.checkFeature("registerListener")) {
                            LogUtil2.info("LocalGPTKitWrapper", "registerListener")
                            val localLM = GPTKit.getLocalLM()
                            if (localLM != null) {
                                localLM.registerListener(localWholeListener)
                            }
                        }
                        enterActiveState()
                        if (back != null) {
                            back.onResult(true)
                        }
                    } else {
                        LogUtil2.error(TAG, "initLocal error")
                        if (back != null) {
                            back.onResult(false)
                        }
                    }
                }
            }
            LogUtil2.info("LocalGPTKitWrapper", "init called")
            val params = localState.initParams()
            // The default local params are used with isOpenKitVCode forced to false.
            params.put("isOpenKitVCode", "false")
            GPTKit.init(
                application,
                GPTEngineType.ENGINE_LOCAL,
                params,
                InitCallbackAdapter(10, initCallback)
            )
        } else {
            enterActiveState()
            if (back != null) {
                back.onResult(true)
            }
        }
    }

    /**
     * Same pattern as initLocal for the SSE engine: the first call clears requestMap, starts the
     * engine and on success installs onLineWholeListener; later calls report true at once. No
     * active state is kept for the remote engine, and back may be null, as it is from
     * switchOnlineModel.
     */
    private fun initNet(back: InitCallback? = null) {
        val netState = NetGptKitState.instance
        synchronized("stateLock") {
            NetGptKitState.initialized
        }.also { initialized ->
            if (!initialized) {
                requestMap.clear()
                val application = ModuleApp.getApplication()
                val initCallback = object : InitCallback {
                    override fun onResult(result: Boolean) {
                        if (result) {
                            NetGptKitState.chatListener = onLineWholeListener
                            if (back != null) {
                                back.onResult(true)
                            }
                        } else {
                            if (back != null) {
                                back.onResult(false)
                            }
                        }
                    }
                }
                LogUtil2.info("NetGPTKitWrapper", "call init")
                val params = netState.initParams()
                GPTKit.init(
                    application,
                    GPTEngineType.ENGINE_SSE,
                    params,
                    NetInitCallbackAdapter(initCallback)
                )
            } else {
                if (back != null) {
                    back.onResult(true)
                }
            }
        }
    }

    /**
     * TaskSchedulerInstance must be set before this call, or !! throws. Loading runs on the work
     * handler, and only while ZalriToUtil is not enabled.
     */
    override fun load() {
        val context = AppContextHolder.TaskSchedulerInstance!!
        if (!ZalriToUtil.enabled) {
            LogUtil2.info("LocalPrompt", "loadSetting called")
            val contextSa = context.getApplicationContext()
            HandlerHub.Holder.instance.workHandler.post(
                androidx.profileinstaller.ContextTask(contextSa, 4)
            )
        }
    }

    /**
     * Limits: 1500 for every function online; offline, 400 for TEXT_EXPAND and 500 for all other
     * functions.
     */
    override fun getMaxWordSize(func: AiFunction): Int {
        when (func) {
            AiFunction.TEXT_EXPAND -> {
                return if (isOnline) 1500 else 400
            }

            else -> {
                return if (isOnline) 1500 else 500
            }
        }
    }

    override fun getDownloadInfo(): AisTaskInfo? {
        return downloadInfo
    }

    /**
     * Makes the next configOfflineStatus query the update service again and the next
     * configSupportOfflineModel ask the engine for device support again.
     */
    override fun resetDownloadInfo() {
        downloadInfo = null
        deviceSupport = -1
    }

    /**
     * Online, the remote state is released only while some request is pending; offline, each
     * pending id is cancelled in the local engine. requestMap ends empty in both modes, so later
     * results are dropped by handleResult.
     */
    override fun cancelAllCreation() {
        if (isOnline) {
            if (requestMap.size != 0) {
                NetGptKitState.instance.release()
            }
        } else {
            // ConcurrentHashMap.keys() gives a weakly consistent enumeration, so entries removed
            // meanwhile by handleResult do not make this loop throw.
            val keySet = requestMap.keys()
            for (requestId in keySet) {
                GptKitState.instance.cancel(requestId)
            }
        }
        requestMap.clear()
    }

    /**
     * Online, the whole remote state is released whatever requestId is; offline, only that id is
     * cancelled. The callback entry is removed in both cases.
     */
    fun cancelCreation(requestId: String) {
        if (isOnline) {
            NetGptKitState.instance.release()
        } else {
            GptKitState.instance.cancel(requestId)
        }
        requestMap.remove(requestId)
    }

    /**
     * With no cached downloadInfo, it binds the update service and asks for task info for
     * llm_common_3b. A downloading task is reported and then listened to; otherwise a model info
     * query follows, with DownloadStatusForwarder wrapped in ModelInfoCallback as its target. With
     * cached info, the caller is answered at once and listening starts if the task is still
     * downloading.
     */
    override fun configOfflineStatus(context: Context, callback: DownloadStatusCallback?) {
        if (downloadInfo == null) {
            val statusCallback = object : DownloadStatusCallback {
                override fun updateDownloadState(result: AisTaskInfo?) {
                    downloadInfo = result
                    val status = result?.getStatus() ?: -1
                    // Status 1 to 4 counts as downloading; null info gives -1. Example: status 3
                    // reports and listens, while status 5 goes to the model info query.
                    val isDownloading = 1 <= status && status < 5
                    LogUtil2.info(TAG, "configOfflineStatus isDownloading=$isDownloading")
                    if (isDownloading) {
                        callback?.updateDownloadState(result)
                        listenerDownloading(context, result)
                    } else {
                        val callbackV = DownloadStatusForwarder(this@AiCreationManager, callback)
                        // The update manager is built at most once, from this package's name,
                        // version name and version code, and kept in LocalMlHolder for every later
                        // use; bindService is called before each query.
                        if (LocalMlHolder.manager == null) {
                            val builder = LocalMlupdateContext.Params.Builder()
                            builder.withPkgName(context.getPackageName())
                            builder.withPkgVer(AppInfoUtils.getVersionName(context))
                            builder.withPkgVerCode(AppInfoUtils.getVersionCode(context))
                            builder.withContext(context)
                            LocalMlHolder.manager = MLUpdateLocalManager.getInstance(builder.build())
                        }
                        LocalMlHolder.manager?.bindService()
                        // Both queries name llm_common_3b as algorithm and resource, inside a JSON
                        // array of one object.
                        val array = JSONArray()
                        val algorithm = JSONObject()
                        algorithm.put("algorithmName", "llm_common_3b")
                        algorithm.put("algorithmResName", "llm_common_3b")
                        array.put(algorithm)
                        val params = array.toString()
                        val currentTime = System.currentTimeMillis()
                        LocalMlHolder.manager?.getInfo(params, ModelInfoCallback(currentTime, callbackV), 2000)
                    }
                }
            }

            if (LocalMlHolder.manager == null) {
                val builder = LocalMlupdateContext.Params.Builder()
                builder.withPkgName(context.getPackageName())
                builder.withPkgVer(AppInfoUtils.getVersionName(context))
                builder.withPkgVerCode(AppInfoUtils.getVersionCode(context))
                builder.withContext(context)
                LocalMlHolder.manager = MLUpdateLocalManager.getInstance(builder.build())
            }
            LocalMlHolder.manager?.bindService()
            val array = JSONArray()
            val algorithm = JSONObject()
            algorithm.put("algorithmName", "llm_common_3b")
            algorithm.put("algorithmResName", "llm_common_3b")
            array.put(algorithm)
            val params = array.toString()
            val currentTime = System.currentTimeMillis()
            LocalMlHolder.manager?.getMLUpdateTaskInfo(params, TaskInfoCallback(currentTime, statusCallback), 2000)

        } else {
            // Cached path: the stored info is returned without any new query.
            callback?.updateDownloadState(downloadInfo)
            listenerDownloading(context, downloadInfo)
        }
    }

    /**
     * Needs status 1 to 4 and a task id; otherwise it only logs. A task is created only while
     * LocalMlHolder.task is null, so a later call keeps the first task and listener. The listener
     * reacts only to finish, which clears the cached info and the support value.
     */
    private fun listenerDownloading(context: Context, result: AisTaskInfo?) {
        val taskId = result?.getId() ?: -1L
        val status = result?.getStatus() ?: -1
        if (1 <= status && status < 5 && taskId != -1L) {
            val listener = object : DownloadListener {
                override fun onFinish() {
                    resetDownloadInfo()
                }

                override fun onError(code: Int) {
                }

                override fun onPause() {
                }

                override fun onStart() {
                }
            }
            if (LocalMlHolder.manager == null) {
                val builder = LocalMlupdateContext.Params.Builder()
                builder.withPkgName(context.getPackageName())
                builder.withPkgVer(AppInfoUtils.getVersionName(context))
                builder.withPkgVerCode(AppInfoUtils.getVersionCode(context))
                builder.withContext(context)
                LocalMlHolder.manager = MLUpdateLocalManager.getInstance(builder.build())
            }
            LocalMlHolder.manager?.bindService()
            LogUtil2.info("AisWrapper", "listenDownloading called taskId = $taskId")
            if (LocalMlHolder.task == null) {
                val algorithm = JSONObject()
                algorithm.put("algorithmName", "llm_common_3b")
                algorithm.put("algorithmResName", "llm_common_3b")
                val params = algorithm.toString()
                LocalMlHolder.task = LocalMlHolder.manager?.createMluUpdateTask(params, MluTaskListener(listener))
                val array = JSONArray()
                val taskInfo = JSONObject()
                taskInfo.put("id", taskId)
                taskInfo.put("algorithmResName", "llm_common_3b")
                array.put(taskInfo)
                // The task is asked to watch the given task id for llm_common_3b, sent as a JSON
                // array with one object.
                LocalMlHolder.task?.sendEvent("addMLUpdateTaskListener", array.toString())
            }
        } else {
            LogUtil2.error(TAG, "configOfflineStatus error taskId")
        }
    }

    /**
     * Reports through back whether the local model can be used. It needs canOfflineModel, agent
     * function support and LLM download support; if any is missing, back gets false. A cached
     * deviceSupport answers directly, with 1 giving true. With -1 it starts the local engine and
     * asks getSupportInfo, with DeviceSupportForwarder wrapped in SupportInfoCallback as target.
     */
    override fun configSupportOfflineModel(back: InitCallback?) {
        if (canOfflineModel()) {
            val applicationContext = AppContextHolder.TaskSchedulerInstance!!
            val gptAgentOn = GPTKit.isAgentFuncSupport(applicationContext, 5)
            LogUtil2.info("LocalGPTKitWrapper", "isAgentFuncSupport gptAgentOn =$gptAgentOn")
            if (gptAgentOn) {
                val context = AppContextHolder.TaskSchedulerInstance!!
                if (LocalMlHolder.manager == null) {
                    val builder = LocalMlupdateContext.Params.Builder()
                    builder.withPkgName(context.getPackageName())
                    builder.withPkgVer(AppInfoUtils.getVersionName(context))
                    builder.withPkgVerCode(AppInfoUtils.getVersionCode(context))
                    builder.withContext(context)
                    LocalMlHolder.manager = MLUpdateLocalManager.getInstance(builder.build())
                }
                LocalMlHolder.manager?.bindService()
                val isLLMDownload = LocalMlHolder.manager?.isSupportLLMDownload(context) ?: false
                if (isLLMDownload) {
                    val deviceSupport = this.deviceSupport
                    if (deviceSupport == -1) {
                        // On the first query the local engine must be initialized before
                        // getSupportInfo is called; if init fails, back gets false.
                        initLocal(object : InitCallback {
                            override fun onResult(result: Boolean) {
                                if (result) {
                                    val state = GptKitState.instance
                                    val forwarder = DeviceSupportForwarder(this@AiCreationManager, back)
                                    if (state.checkFeature("loadSupportInfo")) {
                                        val supportCallback = SupportInfoCallback(forwarder)
                                        val localLM = GPTKit.getLocalLM()
                                        val supportInfo = if (localLM != null) {
                                            // The support query names the ime business, the
                                            // llm_common_3b model and an empty lora.
                                            val request = GptKitState.createRequest()
                                            request.setExtraData(
                                                hashMapOf(
                                                    "business" to "ime",
                                                    "model" to "llm_common_3b",
                                                    "lora" to ""
                                                )
                                            )
                                            localLM.getSupportInfo(request, supportCallback)
                                        } else {
                                            if (back != null) {
                                                back.onResult(false)
                                            }
                                            null
                                        }
                                        // supportInfo is what getSupportInfo returned, logged as
                                        // the request id; it is null, and back already got false,
                                        // when there is no local LM.
                                        LogUtil2.info("LocalGPTKitWrapper", "loadSupportInfo requestId=$supportInfo")
                                    } else if (back != null) {
                                        back.onResult(false)
                                    }
                                } else {
                                    if (back != null) {
                                        back.onResult(false)
                                    }
                                }
                            }
                        })
                        // back is answered later, from the init and support callbacks, so nothing
                        // more is done here.
                        return
                    }
                    if (back != null) {
                        // Cached answer: 1 gives true, and 0 gives false.
                        back.onResult(deviceSupport == 1)
                    }
                    return
                }
            }
            if (back != null) {
                back.onResult(false)
            }
        } else if (back != null) {
            back.onResult(false)
        }
    }

    /**
     * Runs the VWriter permission flow and goes on only if privacy permission is granted
     * afterwards; otherwise callback is not called.
     */
    override fun useLocalModel(context: Context, callback: ModelCallback?) {
        PermissionApi.PermissionApiHolder.NetPermissionManager.instance.requestPermissionVWriter(
            context,
            object : PermissionApi.PermissionCallback {
                override fun onNext() {
                    if (PermissionApi.PermissionApiHolder.NetPermissionManager.instance.hasPrivacyPermission()) {
                        configSupportOfflineModel(context, callback)
                    }
                }
            })
    }

    /**
     * Clears the cached info first, so every attempt checks support and status again. A supported
     * device goes to configOfflineModel when the agent switch is enabled, and otherwise to the
     * agent switch dialog; an unsupported device gets callback.onOnline.
     */
    private fun configSupportOfflineModel(context: Context, callback: ModelCallback?) {
        LogUtil2.info(TAG, "useLocalModel called")
        resetDownloadInfo()
        configSupportOfflineModel(object : InitCallback {
            override fun onResult(result: Boolean) {
                if (result) {
                    val applicationContext = AppContextHolder.TaskSchedulerInstance!!
                    val switchEnabled = GPTKit.isAgentSwitchEnable(applicationContext)
                    LogUtil2.info("LocalGPTKitWrapper", "isAgentSwitchEnable switchEnabled=$switchEnabled")
                    if (switchEnabled) {
                        configOfflineModel(context, callback)
                    } else {
                        toOpenAgentSwitch(context)
                    }
                } else {
                    if (callback != null) {
                        callback.onOnline()
                    }
                }
            }
        })
    }

    /**
     * Chooses a dialog from the download status: when the system local LM switch is supported but
     * off, the switch dialog; otherwise the download dialog, or onModelReady if the model is
     * ready.
     */
    private fun configOfflineModel(context: Context, callback: ModelCallback?) {
        LogUtil2.info(TAG, "configOfflineModel called")
        configOfflineStatus(context, object : DownloadStatusCallback {
            override fun updateDownloadState(result: AisTaskInfo?) {
                val status = getStatusByInfo(result)
                val supportSwitch = GPTKit.localLMSwitch().isSupportLocalLMSwitch(context)
                val switchOpen = GPTKit.localLMSwitch().getLocalLMSwitchState(context)
                if (supportSwitch && !switchOpen) {
                    toShowLLMSwitchDialog(status, context, callback)
                } else {
                    toShowDownloadDialog(status, context, callback)
                }
            }
        })
    }

    // 0: no model, 1: model ready, 2: downloading, 3: prompt needs a forced update
    private fun getStatusByInfo(result: AisTaskInfo?): Int {
        // Downloading wins first. Otherwise a model exists when the resource version code is above
        // 0. A model with modelVersion below 2.0 and a forced update allowed returns 3 and records
        // the attempt; a model with a newer or null version clears the counters. Example: model
        // present, version 1.5, counter below 1, 25 hours since the stored time gives 3.
        val status = result?.getStatus() ?: -1
        var type = 1
        if (1 <= status && status < 5) {
            type = 2
        } else {
            val store = MmkvStore.instance
            val forcedUpdateAllowed: Boolean
            if (store != null) {
                val mmkv = store.mmkv
                // belowCountLimit and intervalPassed must both hold; intervalPassed needs 86400000
                // ms, or 24 hours, since the local_prompt_update_time value. Without a store the
                // update is never allowed.
                val belowCountLimit = mmkv.h(0, "local_prompt_update_count") < 1
                val intervalPassed =
                    System.currentTimeMillis() - mmkv.i("local_prompt_update_time", 0L) >= 86400000L
                forcedUpdateAllowed = belowCountLimit && intervalPassed
            } else {
                forcedUpdateAllowed = false
            }

            val modelVersion = ZalriToUtil.modelVersion
            val lowComVersion = modelVersion != null && modelVersion < 2.0
            LogUtil2.info(
                "LocalPrompt",
                "isNeedUpdatePrompt =$lowComVersion, modelVersion = ${ZalriToUtil.modelVersion}"
            )

            val algorithmResVerCode = result?.getAlgorithmResVerCode() ?: 0L
            val hasModel = algorithmResVerCode > 0L
            val update = lowComVersion && forcedUpdateAllowed
            LogUtil2.info(
                TAG,
                "getStatusByInfo isNeedUpdatePrompt=$lowComVersion" +
                        ", hasModel=" + hasModel + ",canForceUpdate=" + forcedUpdateAllowed
            )
            // A model with an up-to-date prompt version removes both counters, so a later low
            // version can force an update again.
            if (hasModel && !lowComVersion) {
                val store2 = MmkvStore.instance
                if (store2 != null) {
                    store2.remove("local_prompt_update_count")
                    store2.remove("local_prompt_update_time")
                }
            } else if (hasModel && update) {
                // Forced update: the count goes up by one and the time is set to now, so with the
                // limit of 1 it fires only once until the counters are removed.
                val store2 = MmkvStore.instance
                if (store2 != null) {
                    store2.putInt(store2.mmkv.h(0, "local_prompt_update_count") + 1, "local_prompt_update_count")
                    store2.putLong("local_prompt_update_time", System.currentTimeMillis())
                }
                type = 3
            } else if (!hasModel) {
                type = 0
            }
        }
        return type
    }

    /**
     * Opens this package's VWriteActivity in a new task, clearing any task that already exists,
     * with showLight true.
     */
    private fun jumpVWiteSetting(context: Context) {
        val intent = Intent("com.vivo.ai.ime.setting.VWriteActivity")
        intent.setPackage(context.getPackageName())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("showLight", true)
        context.startActivity(intent)
    }

    /**
     * Builds the dialog only while AgentSwitchDialog.currentDialog is null, and otherwise shows
     * the cached one again. Both buttons get the same AgentSwitchDialogCallback through wrapper
     * listeners, and the dismiss listener is given the dialog.
     */
    fun toOpenAgentSwitch(context: Context) {
        LogUtil2.info(TAG, "toOpenAgentSwitch called")
        val callback = AgentSwitchDialogCallback()

        if (AgentSwitchDialog.currentDialog == null) {
            val agentSwitchDialog = AgentSwitchDialog(context, -2)

            agentSwitchDialog.setTitleRes(R.string.dialog_open_agent_title)
            agentSwitchDialog.setMessageRes(R.string.dialog_open_agent_message)

            agentSwitchDialog.setPositive(
                R.string.dialog_go_and_open,
                CompositeClickListener(
                    2,
                    callback,
                    agentSwitchDialog
                )
            )
            agentSwitchDialog.setNegative(
                R.string.dialog_cancel, AgentSwitchCancelListener(
                    0,
                    callback,
                    agentSwitchDialog
                )
            )

            agentSwitchDialog.builder.n(
                AgentSwitchDismissListener(
                    agentSwitchDialog
                )
            )
            AgentSwitchDialog.currentDialog = agentSwitchDialog.build()
        }
        AgentSwitchDialog.currentDialog?.setCanceledOnTouchOutside(false)
        AgentSwitchDialog.currentDialog?.show()
    }

    /**
     * The dialog is built only while AiHintDownloadDialog.currentDialog is null. The listener
     * lives inside the built dialog, so a cached dialog is shown again with the type, context and
     * callback of the call that built it.
     */
    private fun showDownloadLLMDialog(context: Context, callback: ModelCallback?, type: Int) {
        val listener = object : AiHintDownloadDialog.AiHintCallback {
            override fun onDismiss() {
                LogUtil2.info(TAG, "configOfflineModel to $type jumpVWiteSetting")
                jumpVWiteSetting(context)
            }

            override fun onPositive() {
                if (callback != null) {
                    callback.onOnline()
                }
            }

            // Asks the agent package's service to show its associated app dialog for
            // llm_common_3b; a failure to start the service is caught and ignored.
            override fun onNegative() {
                LogUtil2.info("AisWrapper", "showRelatedServices called")
                try {
                    val intent = Intent()
                    intent.setAction("com.vivo.ai.gptagent.llm.SHOW_ASSOCIATED_APP_DIALOG")
                    intent.setPackage("com.vivo.ai.gptagent")
                    intent.putExtra("com.vivo.ai.gptagent.llm.MODEL_NAME", "llm_common_3b")
                    context.startService(intent)
                } catch (_: Exception) {
                }
            }
        }

        if (AiHintDownloadDialog.currentDialog == null) {
            val dialog = AiHintDownloadDialog(context, -2)

            // The title and button use update text for type 2, review text for type 3 and download
            // text otherwise; the message uses update text only for type 2.
            val titleRes = when (type) {
                2 -> R.string.dialog_update_model_title
                3 -> R.string.dialog_review_model_title
                else -> R.string.dialog_download_model_title
            }
            val buttonText = when (type) {

                2 -> R.string.update_immediately
                3 -> R.string.review_immediately
                else -> R.string.download_immediately
            }
            dialog.setTitle(titleRes)

            val action = context.getString(R.string.dialog_download_model_message_action)
            val message =
                context.getString(if (type == 2) R.string.dialog_update_model_message else R.string.dialog_download_model_message)

            val fullMessage = message + action
            val spannableStringBuilder = SpannableStringBuilder(fullMessage)
            // The span covers the action text appended at the end. Example: a 20-character message
            // and a 4-character action make characters 20 to 23 clickable, since the end index 24
            // is exclusive.
            val indexOfLink: Int = fullMessage.indexOf(action, 0, false)
            if (indexOfLink > -1) {
                spannableStringBuilder.setSpan(
                    DownloadSpanListener(listener),
                    indexOfLink,
                    action.length + indexOfLink,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_ai_hint_download_model, null)
            val messageTextView = contentView.findViewById<TextView>(R.id.tvMessage)

            messageTextView.setText(spannableStringBuilder)
            // LinkMovementMethod is what lets the clickable span get taps in a TextView.
            messageTextView.setMovementMethod(LinkMovementMethod.getInstance())
            dialog.setView(contentView)

            dialog.setPositiveButton(
                buttonText, DownloadButtonClickListener(
                    dialog, type, listener, 1
                )
            )
            // The neutral button switches to the online model; it and the other buttons and the
            // cancel action all get this dialog and its type.
            dialog.setNeutralButton(R.string.switch_online_model, DisagreeClickListener(listener, dialog, type))
            dialog.setNegativeButton(
                R.string.dialog_cancel,
                DownloadCancelListener(dialog, type, 0)
            )

            dialog.setCancelAction(
                DismissCancelListener(
                    dialog,
                    type,
                    0
                )
            )
            AiHintDownloadDialog.currentDialog = dialog.build()
        }
        AiHintDownloadDialog.currentDialog?.setCanceledOnTouchOutside(false)
        AiHintDownloadDialog.currentDialog?.show()
    }

    /**
     * Status to switch dialog type: no model 0 gives 1, ready 1 gives 3, forced update 3 gives 2.
     * Downloading 2 shows the download dialog with type 3 instead, and any other status only logs.
     */
    private fun toShowLLMSwitchDialog(status: Int, context: Context, callback: ModelCallback?) {
        when (status) {
            0 -> {
                showSysLLMSwitchDialog(context, callback, 1)
            }

            1 -> {
                showSysLLMSwitchDialog(context, callback, 3)
            }

            2 -> {
                showDownloadLLMDialog(context, callback, 3)
            }

            3 -> {
                showSysLLMSwitchDialog(context, callback, 2)
            }

            else -> {
                LogUtil2.error(TAG, "toShowLLMSwitchDialog error status: $status")
            }
        }
    }

    /**
     * Without the switch: 0 gives download type 1, 2 gives type 3 and 3 gives type 2, while status
     * 1 skips dialogs and calls onModelReady.
     */
    private fun toShowDownloadDialog(status: Int, context: Context, callback: ModelCallback?) {
        when (status) {
            0 -> {
                showDownloadLLMDialog(context, callback, 1)
            }

            1 -> {
                callback?.onModelReady()
            }

            2 -> {
                showDownloadLLMDialog(context, callback, 3)
            }

            3 -> {
                showDownloadLLMDialog(context, callback, 2)
            }

            else -> {
                LogUtil2.error(TAG, "toShowDownloadDialog error status: $status")
            }
        }
    }

    /**
     * Builds the system LLM switch dialog only while LLMSwitchDialog.currentDialog is null and
     * otherwise shows the cached one again. type chooses the button and message text, and type 4
     * drops the switch-online button.
     */
    override fun showSysLLMSwitchDialog(context: Context, callback: ModelCallback?, type: Int) {
        LogUtil2.info(TAG, "showSysLLMSwitchDialog called")
        val listener = object : LLMSwitchDialog.LLMSwitchCallback {

            override fun onNegative() {
                LogUtil2.info("AisWrapper", "showRelatedServices called")
                try {
                    val intent = Intent()
                    intent.setAction("com.vivo.ai.gptagent.llm.SHOW_ASSOCIATED_APP_DIALOG")
                    intent.setPackage("com.vivo.ai.gptagent")
                    intent.putExtra("com.vivo.ai.gptagent.llm.MODEL_NAME", "llm_common_3b")
                    context.startService(intent)
                } catch (_: Exception) {
                }
            }

            override fun onPositive() {
                if (callback != null) {
                    callback.onOnline()
                }
            }

            // Opens the LLM download manager in a new task, passing the current package; the !!
            // needs TaskSchedulerInstance set.
            override fun onDownloadPage() {
                val intent = Intent()
                intent.setAction("com.vivo.ai.gptagent.llm.LLM_DOWNLOAD_MANAGER")
                intent.putExtra("LLM_MANAGER_ACTIVITY_FROM_PKG", SettingUtils.currentPackage)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val applicationContext = AppContextHolder.TaskSchedulerInstance!!
                applicationContext.startActivity(intent)
            }

            // Turns on the local LM switch and, 500 ms later, runs a ContextTask with 3 on the
            // main handler. Action 3 does nothing more; action 4 only notifies the download; every
            // other action creates and starts a new llm_common_3b task stored in
            // LocalMlHolder.task, then notifies. With no manager yet, the task is null and nothing
            // starts.
            override fun onSwitch(action: Int) {
                LogUtil2.info(
                    TAG,
                    "showSysLLMSwitchDialog to $action jumpDownloadPage"
                )
                handler.postDelayed(androidx.profileinstaller.ContextTask(context, 3), 500L)
                GPTKit.localLMSwitch().openLocalLMSwitch(context)
                if (action != 3) {
                    if (action != 4) {
                        val algorithm = JSONObject()
                        algorithm.put("algorithmName", "llm_common_3b")
                        algorithm.put("algorithmResName", "llm_common_3b")
                        val params = algorithm.toString()
                        val task = LocalMlHolder.manager?.createMluUpdateTask(params, MluTaskListener(null))
                        LocalMlHolder.task = task
                        task?.start()
                    }
                    LocalMlHolder.notifyDownload(context, true)
                }
            }

        }
        if (LLMSwitchDialog.currentDialog == null) {
            // ROM version 13.0 and above uses one dialog builder; older versions use a compat
            // builder whose fields are set here and which wraps a platform AlertDialog.Builder.
            val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context)
            val builder: com.torviria.widget.dialog.a_2
            if (mergedRomVersion >= 13.0F) {
                builder = com.torviria.widget.dialog.k_2(context, -2)
            } else {
                val compat = d3.e_2(context, -2)
                builder = compat
                val themeContext = builder.b
                compat.x = null
                compat.A = null
                compat.B = null
                compat.C = null
                compat.D = null
                compat.y = false
                compat.z = true
                // getIdentifier returns 0 when the named alert theme style is absent, and then the
                // builder is made with the default theme.
                val identifier = themeContext.getResources()
                    .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                if (identifier > 0) {
                    compat.x = AlertDialog.Builder(themeContext, identifier)
                } else {
                    compat.x = AlertDialog.Builder(themeContext)
                }
            }

            builder.u(R.string.dialog_llm_switch_title)
            // The button says open and download for type 1, open and update for type 2, and open
            // otherwise; the message has its own fourth text for type 4.
            val switchRes = when (type) {
                1 -> R.string.dialog_llm_open_and_download
                2 -> R.string.dialog_llm_open_and_update
                3 -> R.string.open
                else -> R.string.open
            }

            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_ai_hint_download_model, null)
            val messageTextView = contentView.findViewById<TextView>(R.id.tvMessage)
            val subMessageTextView = contentView.findViewById<TextView>(R.id.tvMessageSub)
            subMessageTextView.visibility = View.VISIBLE
            val action = context.getString(R.string.dialog_download_model_message_action)
            val message = when (type) {
                1 -> {
                    context.getString(R.string.dialog_llm_switch_download_message)
                }

                2 -> {
                    context.getString(R.string.dialog_llm_switch_update_message)
                }

                4 -> {
                    context.getString(R.string.dialog_llm_switch_open_message2)
                }

                else -> {
                    context.getString(R.string.dialog_llm_switch_open_message)
                }
            }

            val fullMessage = message + action
            val spannableStringBuilder = SpannableStringBuilder(fullMessage)
            // Same span scheme as the download dialog: the appended action text becomes the
            // clickable range, up to action.length past its start.
            val indexOfLink: Int = fullMessage.indexOf(action, 0, false)
            if (indexOfLink > -1) {
                spannableStringBuilder.setSpan(
                    LLMSwitchSpanListener(listener),
                    indexOfLink,
                    action.length + indexOfLink,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            messageTextView.setText(spannableStringBuilder)

            val subText = context.getString(R.string.dialog_llm_switch_submessage)
            val subAction = context.getString(R.string.dialog_setting)
            val subMessage = subText + subAction
            val subMessageBuilder = SpannableStringBuilder(subMessage)
            // lastIndexOf targets the setting text appended at the end, even if subText contains
            // the same words.
            val indexOfSubLink: Int = subMessage.lastIndexOf(subAction)
            if (indexOfSubLink > -1) {
                subMessageBuilder.setSpan(
                    SettingSpanListener(listener),
                    indexOfSubLink,
                    subAction.length + indexOfSubLink,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            subMessageTextView.setText(subMessageBuilder)

            messageTextView.setMovementMethod(LinkMovementMethod.getInstance())
            subMessageTextView.setMovementMethod(LinkMovementMethod.getInstance())

            builder.w(contentView)
            builder.q(
                switchRes, LLMSwitchPositiveListener(
                    listener, type
                )
            )
            if (type != 4) {
                builder.l(
                    R.string.switch_online_model, DialogClickListener(
                        6, listener
                    )
                )
            }
            builder.j(
                R.string.dialog_cancel, DialogButtonClickListener(
                    3
                )
            )

            builder.n(DialogDismissListener(1))
            val dialog = builder.a()
            // The window is adjusted before the dialog is cached, so later shows reuse it without
            // adjusting again.
            DialogWindowHelper.adjustWindow(context, dialog.getWindow())
            LLMSwitchDialog.currentDialog = dialog

        }
        LLMSwitchDialog.currentDialog?.setCanceledOnTouchOutside(false)
        LLMSwitchDialog.currentDialog?.show()
    }


    /**
     * Goes online only if network permission is granted and the VWriter report check returns
     * false; then it sets online, starts the SSE engine without a callback and calls onOnline.
     * Otherwise callback is not called.
     */
    override fun switchOnlineModel(context: Context, callback: ModelCallback?) {
        PermissionApi.PermissionApiHolder.NetPermissionManager.instance.requestNetPermission(
            context,
            object : PermissionApi.PermissionCallback {
                override fun onNext() {
                    if (PermissionApi.PermissionApiHolder.NetPermissionManager.instance.hasNetPermission()
                        && !VWriterReportUtil.check(
                            context,
                            VWriterReportUtil.Scene.V_WRITE, VWriterReportUtil.Source.VWrite
                        )
                    ) {
                        setOnline(true)
                        initNet()
                        callback?.onOnline()
                    }
                }
            })
    }

    /**
     * Offline, a non-default style takes a phrase from prompt ability 7 and fills prompt 7; the
     * default style fills prompt 8 with no phrase. The last sendRequest argument is true only for
     * the default style. ZalriToUtil.promptSettings must be set, or the !! throws.
     */
    private fun polishText(request: AiRequest): String? {
        if (isOnline) {
            return NetCreationHelper.sendRequest(request)
        } else {
            val style = request.getStyle()
            val text = request.getInput()
            val prompt = StringBuilder()
            if (AiStyle.DEFAULT.chName != style) {
                val list: ArrayList<String> = ArrayList()
                val promptSettings: PromptSetting? = ZalriToUtil.promptSettings
                for (promptAbility in promptSettings?.abilities!!) {
                    if (promptAbility.id == 7) {
                        list.addAll(promptAbility.enums)
                        break
                    }
                }
                val styleName = style ?: ""
                // Index into ability 7's list: humor 0, official 1, artistic 2, cute 3, politely
                // 4, other or missing 0. Example: official picks list[1], the second entry.
                val styleContext =
                    if (AiStyle.HUMOR.chName == styleName)
                        0
                    else if (AiStyle.OFFICIAL.chName == styleName)
                        1
                    else if (AiStyle.ARTISTIC.chName == styleName)
                        2
                    else if (AiStyle.CUTE.chName == styleName)
                        3
                    else if (AiStyle.POLITELY.chName == styleName)
                        4
                    else
                        0
                val position: String = list[styleContext]
                val result = ZalriToUtil.fillPrompt(
                    7,
                    24,
                    text,
                    position,
                    null
                )
                prompt.append(result)
            } else {
                val result = ZalriToUtil.fillPrompt(
                    8,
                    24,
                    text,
                    "",
                    null
                )
                prompt.append(result)
            }
            return LocalCreationHelper.sendRequest(
                request.getInput(),
                prompt.toString(),
                request.getFunction(),
                request.getStyle() == AiStyle.DEFAULT.chName
            )
        }
    }

    /**
     * Offline, the raw style name goes straight to fillPrompt 10 as its position, with no list
     * lookup.
     */
    private fun expandText(request: AiRequest): String? {
        if (isOnline) {
            return NetCreationHelper.sendRequest(request)
        } else {
            val text = request.getInput()

            val prompt: String = ZalriToUtil.fillPrompt(
                10,
                24,
                text,
                request.getStyle(),
                null
            )
            return LocalCreationHelper.sendRequest(
                request.getInput(),
                prompt,
                request.getFunction(),
                false
            )
        }
    }

    /**
     * Offline, the style is ignored and prompt 11 is filled with an empty position.
     */
    private fun reduceText(request: AiRequest): String? {
        if (isOnline) {
            return NetCreationHelper.sendRequest(request)
        } else {
            val text = request.getInput()
            val data: String = ZalriToUtil.fillPrompt(
                11,
                24,
                text,
                "",
                null
            )
            return LocalCreationHelper.sendRequest(
                request.getInput(),
                data, request.getFunction(), false
            )
        }
    }

    /**
     * Online, the request is forwarded whatever titleField says. Offline, true builds prompt 5
     * from the input plus the book content; false builds prompt 6 from the book title plus the
     * input, with true as the last sendRequest argument. Both take the style phrase from ability
     * 5.
     */
    private fun writeRedBook(request: AiRequest): String? {
        if (isOnline) {
            return if (request.getTitleField()) {
                NetCreationHelper.sendRequest(request)
            } else {
                NetCreationHelper.sendRequest(request)
            }
        } else {
            if (request.getTitleField()) {
                val chat = request.getChat()
                val text = request.getInput()
                val style = request.getStyle()
                val list: ArrayList<String> = ArrayList()
                val promptSettings: PromptSetting? = ZalriToUtil.promptSettings
                for (promptAbility in promptSettings?.abilities!!) {
                    if (promptAbility.id == 5) {
                        list.addAll(promptAbility.enums)
                        break
                    }
                }
                // The style index comes from ZalriToUtil.styleIndex here, not from the local
                // mappings used by the other functions.
                val position: String = list[ZalriToUtil.styleIndex(style ?: "")]
                // A missing chat or book gives empty content, so the text becomes the input
                // followed by a newline.
                val content = chat?.getBookInfo()?.getContent() ?: ""
                val prompt: String = StringBuilder().append(
                    ZalriToUtil.fillPrompt(
                        5,
                        24,
                        text + "\n" + content,
                        position,
                        null
                    )
                ).toString()
                return LocalCreationHelper.sendRequest(
                    request.getInput(), prompt, request.getFunction(), false
                )
            } else {
                val chat = request.getChat()
                val text = request.getInput()
                val style = request.getStyle()
                val title = chat?.getBookInfo()?.getTitle() ?: ""
                val list: ArrayList<String> = ArrayList()
                val promptSettings: PromptSetting? = ZalriToUtil.promptSettings
                for (promptAbility in promptSettings?.abilities!!) {
                    if (promptAbility.id == 5) {
                        list.addAll(promptAbility.enums)
                        break
                    }
                }
                val position: String = list[ZalriToUtil.styleIndex(style ?: "")]
                val prompt: String = StringBuilder().append(
                    ZalriToUtil.fillPrompt(
                        6,
                        24,
                        title + "\n" + text,
                        position,
                        null
                    )
                ).toString()
                return LocalCreationHelper.sendRequest(
                    request.getInput(), prompt, request.getFunction(), true
                )
            }
        }
    }

    /**
     * Offline, prompt 9 is filled with the input and the raw style name.
     */
    private fun writeWeibo(request: AiRequest): String? {

        if (isOnline) {
            return NetCreationHelper.sendRequest(request)
        } else {
            val data = request.getInput()
            val prompt: String = ZalriToUtil.fillPrompt(
                9,
                24,
                data,
                request.getStyle(),
                null
            )
            return LocalCreationHelper.sendRequest(
                request.getInput(),
                prompt, request.getFunction(), false
            )
        }
    }

    private fun writeFriends(request: AiRequest): String? {
        if (isOnline) {
            return NetCreationHelper.sendRequest(request)
        } else {
            val style = request.getStyle()
            val text = request.getInput()
            val prompt = StringBuilder()

            val list: ArrayList<String> = ArrayList()
            val promptSettings: PromptSetting? = ZalriToUtil.promptSettings

            for (promptAbility in promptSettings?.abilities!!) {
                if (promptAbility.id == 3) {
                    list.addAll(promptAbility.enums)
                    break
                }
            }
            // Index into ability 3's list: default 0, humor 1, artistic 2, cute 3, official 4,
            // other 0; this order is not the one polishText uses.
            val styleContext = when (style ?: "") {
                AiStyle.DEFAULT.chName -> 0
                AiStyle.HUMOR.chName -> 1
                AiStyle.ARTISTIC.chName -> 2
                AiStyle.CUTE.chName -> 3
                AiStyle.OFFICIAL.chName -> 4
                else -> 0
            }
            val position: String = list.get(styleContext)
            val result = ZalriToUtil.fillPrompt(
                3,
                24,
                text,
                position,
                null
            )
            prompt.append(result)

            return LocalCreationHelper.sendRequest(
                request.getInput(),
                prompt.toString(), request.getFunction(), false
            )
        }
    }

    /**
     * Offline, fillPromptDefault is given the request's text length instead of 24, with a phrase
     * from ability 4: good 0, common 1, bad 2, other 0.
     */
    private fun shoppingReview(request: AiRequest): String? {
        if (isOnline) {
            return NetCreationHelper.sendRequest(request)
        } else {
            val length = request.getTextLength()
            val data = request.getInput()
            val style = request.getStyle()
            val prompt = StringBuilder()
            val list: ArrayList<String> = ArrayList()
            val promptSettings: PromptSetting? = ZalriToUtil.promptSettings
            for (promptAbility in promptSettings?.abilities!!) {
                if (promptAbility.id == 4) {
                    list.addAll(promptAbility.enums)
                    break
                }
            }
            val styleName = style ?: ""
            val styleContext =
                if (AiStyle.GOOD.chName == styleName)
                    0
                else if (AiStyle.COMMON.chName == styleName)
                    1
                else if (AiStyle.BAD.chName == styleName)
                    2
                else {
                    0
                }
            val position: String = list.get(styleContext)
            val result = ZalriToUtil.fillPromptDefault(
                4,
                length,
                data,
                position,
                null
            )
            prompt.append(result)
            return LocalCreationHelper.sendRequest(
                request.getInput(), prompt.toString(), request.getFunction(), false
            )
        }
    }

    /**
     * Offline, the fillPrompt type comes from the input, the chat history and isSelectText, with
     * 16 as the second argument. If both input and history are empty, it only logs and sends an
     * empty prompt.
     */
    private fun chatReply(request: AiRequest): String? {
        if (isOnline) {
            return NetCreationHelper.sendRequest(request)
        } else {
            val chat = request.getChat()
            var text: String? = request.getInput()
            request.getStyle()
            val isSelectText = request.isSelectText()
            var prompt = ""
            // 1: continue the chat history, 2: reply using text and history, 0: text only
            var type = 1
            val lastMsg = chat?.getAllChatMsg()?.trim()
            var chatMsg: String? = ""
            if (lastMsg != null) {
                chatMsg = lastMsg
            }
            val chatHasText = !TextUtils.isEmpty(chatMsg?.trim())
            val userInputHasText = !TextUtils.isEmpty(text?.trim())
            val lastIsMyself = chat?.isLastSendMsg() ?: false
            LogUtil2.info(
                "LocalPrompt",
                "chatReply hasHistory=$chatHasText, hasText$userInputHasText, isMyselfLast=$lastIsMyself, chatMsg =$chatMsg"
            )
            if (!userInputHasText && !chatHasText) {
                LogUtil2.error("LocalPrompt", "chatReply error hasText=$userInputHasText, hasHistory=$chatHasText")
            } else {
                // History only gives type 1 with a blank for the reply; input plus history without
                // selected text gives 2; input with no history or with selected text gives 0, and
                // the history is still passed.
                if (!userInputHasText || chatHasText && !isSelectText) {
                    if (!userInputHasText && chatHasText) {
                        // Example: empty input, history from someone else: a new line with the own
                        // nickname, a separator and ___ is added; if the last message was one's
                        // own, a separator and ___ go on the same line.
                        if (!lastIsMyself) {
                            chatMsg =
                                chatMsg + "\n" + IAccessibilityPage.SMYSELF_NICK + "\uff1a___"
                        } else {
                            chatMsg =
                                chatMsg + "\uff0c___"
                        }

                        text = ""
                    } else if (userInputHasText && chatHasText) {
                        type = 2
                    } else {
                        text = null
                        chatMsg = null
                        type = 0
                    }
                } else {
                    type = 0
                }
                LogUtil2.info(
                    "LocalPrompt", "chatReply type=$type,realText=$text,realHistory=$chatMsg"
                )
                prompt = ZalriToUtil.fillPrompt(
                    type,
                    16,
                    text,
                    "",
                    chatMsg
                )
            }

            return LocalCreationHelper.sendRequest(
                request.getInput() + request.getChat()?.getAllChatMsg(),
                prompt,
                request.getFunction(),
                false
            )
        }
    }

    /**
     * Any function not listed falls to polishText. A non-null returned id is stored with
     * resultCallback so handleResult can reach it; a null id, or a null callback, stores nothing.
     */
    override fun sendCreation(request: AiRequest, resultCallback: AiResponseCallback?): String? {
        val requestId = when (request.getFunction()) {
            AiFunction.HIGH_EQ_REPLY -> {
                chatReply(request)
            }

            AiFunction.SHOPPING_EVALUATION -> {
                shoppingReview(request)
            }

            AiFunction.WECHAT_MOMENTS -> {
                writeFriends(request)
            }

            AiFunction.RED_BOOK -> {
                writeRedBook(request)
            }

            AiFunction.WEIBO -> {
                writeWeibo(request)
            }

            AiFunction.TEXT_EXPAND -> {
                expandText(request)
            }

            AiFunction.TEXT_REDUCE -> {
                reduceText(request)
            }

            else -> {
                polishText(request)
            }
        }
        if (requestId != null && resultCallback != null) {
            requestMap[requestId] = resultCallback
        }
        return requestId
    }

    /**
     * Sends enterActiveState for llm_common_3b only when not yet active and the feature exists.
     * The flag becomes true even when the feature or local LM is missing, so the check is not
     * repeated until exitActiveState.
     */
    private fun enterActiveState() {
        if (isNotActiveState()) {
            val state = GptKitState.instance
            if (state.checkFeature("enterActiveState")) {
                LogUtil2.info("LocalGPTKitWrapper", "enterActiveState")
                val localLM = GPTKit.getLocalLM()
                if (localLM != null) {
                    val request = GptKitState.createRequest()
                    request.setExtraData(hashMapOf("model" to "llm_common_3b"))
                    localLM.enterActiveState(request)
                }
            }
            setActiveState(true)
        }
    }

    /**
     * Base for local engine listeners: start, end and server events are sealed as no-ops, and
     * subclasses such as localWholeListener handle results and errors.
     */
    abstract class LocalChatListener : IChatListener() {
        final override fun onStart(requestId: String) {

        }

        final override fun onEnd(requestId: String) {

        }

        final override fun onReceiveEvent(
            event: EventConstant.ServerToClient,
            message: String?
        ) {
        }
    }

    /**
     * All three accessors lock on activeLock, so a change to activeState made on one thread is
     * seen by the others.
     */
    private fun setActiveState(state: Boolean) {
        synchronized(activeLock) {
            activeState = state
        }
    }

    private fun isActiveState(): Boolean {
        synchronized(activeLock) {
            return activeState
        }
    }

    private fun isNotActiveState(): Boolean {
        synchronized(activeLock) {
            return !activeState
        }
    }

    /**
     * Clears the flag before calling the engine, and sends exitActiveState only if the flag was
     * set; unInit calls this before releasing the local engine.
     */
    private fun exitActiveState() {
        if (isActiveState()) {
            setActiveState(false)
            val state = GptKitState.instance
            if (state.checkFeature("exitActiveState")) {
                LogUtil2.info("LocalGPTKitWrapper", "exitActiveState")
                val localLM = GPTKit.getLocalLM()
                if (localLM != null) {
                    val request = GptKitState.createRequest()
                    request.setExtraData(hashMapOf("model" to "llm_common_3b"))
                    localLM.exitActiveState(request)
                }
            }
        }
    }
}
