/*
 * Keeps the input method's copy of personal form-fill records in step with another app's content
 * provider, and drives the engine's form-fill features from that copy. Broadcasts, setupFormFill
 * and the sync and release calls only set BooleanCache flags and post work. Provider flag queries
 * run on commonHandler, engine commands on wordHandler, record loads on xiaoVEngineHandler, and
 * the support check's timeout and name updates on the main-looper handler. A load reads the
 * provider's JSON, turns it into Person and CardDetail objects, merges them into the MMKV copy and
 * builds the keyboard cache, which a delayed release empties again. init must run first for
 * broadcasts to arrive, and checkFormFill relies on the flags cached by setupFormFillStatus.
 */
package com.vivo.ai.ime.setting.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.EditorInfo
import m9.FormFillService
import appcontext.AppContextHolder
import bridge.CallBridge
import bridge.CallBridgeProvider
import callback.FormFillSupportCallback
import app.card.CardDetail
import app.card.CardItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ai.ime.commonphrase.AppEncryptActivity
import com.vivo.ai.ime.db.bean.Person
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.accessibility.VivoAccessibilityManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateTracker
import com.vivo.ai.ime.vmemory.VMemoryImportActivity
import com.vivo.favorite.persondata.bean.personinfobeans.HighlightInfo
import com.xiaojinzi.component.anno.ServiceAnno
import app.util3.ImeUtils
import engine.result.CoreEngine
import engine.result.EngineCommand
import ime.present.ImeController
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import cache.BooleanCache
import org.json.JSONArray
import org.json.JSONObject
import remote.RemotePersonRecord
import app.service.KeyboardCacheServiceHolder
import app.storage.MmkvStore
import app.threading.HandlerHub
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.PerfTrace
import app.util2.PipWindowUtils

/**
 * Registered with singleTon = true under FormFillService, so the flags, the decrypt state and the
 * pending runnables below are one set shared by every caller of that service.
 */
@ServiceAnno(singleTon = true, value = [FormFillService::class])
@SuppressLint("Range")
class VMemoryManager : FormFillService {
    /**
     * Session-only unlock state: set by setDecrypt and onRequestDecryptResult, read by isEncrypt.
     * It lives only in this object and nothing here stores it, so a new instance starts false
     * again.
     */
    private var isDecrypt = false
    /**
     * Cached copies of the provider's switch, function-state and encryption flags. They are
     * written by setupFormFillStatus and the receiver on commonHandler, and read by the checks and
     * getters below without querying the provider again.
     */
    private val isOpenLock = BooleanCache("isOpenLock")
    private val isFormFillEnableLock = BooleanCache("isFormFillEnableLock")
    private val isEncryptedDataLock = BooleanCache("isEncryptedDataLock")
    // needed until done once: the first setup reads the status, the names and all the cards
    private val needSyncStatusLock = BooleanCache("needSyncStatusLock", true)

    /**
     * Set by data and state broadcasts and cleared by setupFormFillSwitch just before it queries,
     * so the names go to the engine at most once per change while the switch is open.
     */
    private val needUpdateNamesLock = BooleanCache("needUpdateNamesLock", true)
    /**
     * Dirty flags for the two load paths of syncRunnable. The remote one wins when both are set,
     * and a remote load clears both. The KV one is also set by the delayed release, so the next
     * sync rebuilds the emptied cache from MMKV.
     */
    private val needUpdateRemoteAllLock = BooleanCache("needUpdateRemoteAllLock", true)
    private val needUpdateKVAllLock = BooleanCache("needUpdateKVAllLock", true)

    /**
     * Turns provider broadcasts into flag changes. Work that touches the content resolver is
     * posted to commonHandler instead of running in onReceive. Data updates only mark work for the
     * next sync and load nothing themselves.
     */
    private val dataChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                ACTION_DATA_UPDATE -> {
                    needUpdateRemoteAllLock.set(true)
                    needUpdateNamesLock.set(true)
                    LogUtil2.logInfo(TAG, "ACTION_DATA_UPDATE")
                }
                ACTION_CARD_DATA_UPDATE -> {
                    needUpdateRemoteAllLock.set(true)
                    LogUtil2.logInfo(TAG, "ACTION_CARD_DATA_UPDATE")
                }
                // A switch change re-reads the open flag and marks the names dirty, so reopening
                // resends the name list on the next setupFormFillSwitch.
                ACTION_STATE_UPDATE -> {
                    val appContext = context.applicationContext
                    HandlerHub.instance.commonHandler.post {
                        val isOpen = queryEnable(appContext)
                        isOpenLock.set(isOpen)
                        needUpdateNamesLock.set(true)
                        LogUtil2.logInfo(TAG, "ACTION_STATE_UPDATE: isOpen=$isOpen")
                    }
                }
                // Lock-list changes arrive for any package. Only the broadcast whose packagename
                // extra equals PKG_NAME triggers a new query of the encryption state.
                ACTION_ENCRYPT_UPDATE -> {
                    val packageName = intent.getStringExtra("packagename")
                    if (packageName == PKG_NAME) {
                        val appContext = context.applicationContext
                        HandlerHub.instance.commonHandler.post {
                            val isEncryptedData = queryEncryptStatus(appContext)
                            isEncryptedDataLock.set(isEncryptedData)
                            LogUtil2.logInfo(TAG, "ACTION_ENCRYPT_UPDATE: isEncryptedData=$isEncryptedData")
                        }
                    }
                }
            }
        }
    }

    /**
     * Main-looper handler shared with SupportCheckCallback. The check timeout is posted and
     * removed here, and SET_FORM_FILL_NAME commands are posted here, so name changes keep the
     * order in which they were made.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Time of the last accepted setupFormFill call, used for its 500 ms debounce. It starts at 0,
     * so the first call passes.
     */
    private val lastSetupDataTime = AtomicLong(0)

    /**
     * Runs on xiaoVEngineHandler and does at most one load per run. A pending remote load takes
     * priority and, through its finally block, also clears the KV flag. The KV load runs only when
     * the remote flag is clear, and with neither flag set the run only logs.
     */
    private val syncRunnable = Runnable {
        LogUtil2.logInfo(TAG, "syncVMemoryData begin: " +
                "updateRemote=${needUpdateRemoteAllLock.get()} " +
                "updateKVA=${needUpdateKVAllLock.get()}")
        // TaskSchedulerInstance must be set before the first sync runs; otherwise the !! throws on
        // the handler thread.
        val appContext = AppContextHolder.TaskSchedulerInstance!!.applicationContext
        if (needUpdateRemoteAllLock.get()) {
            loadVMemoryFormRemote(appContext)
        } else if (needUpdateKVAllLock.get()) {
            loadVMemoryFormKV()
        }
        LogUtil2.logInfo(TAG, "syncVMemoryData end")
    }

    /**
     * Runs three minutes after the last releaseVMemoryData unless a sync or another release
     * cancels it. It empties the keyboard cache and marks the KV path, so the next sync refills
     * the cache from the MMKV copy without querying the provider.
     */
    private val releaseRunnable = Runnable {
        LogUtil2.logInfo(TAG, "releaseVMemoryData begin")
        needUpdateKVAllLock.set(true)
        KeyboardCacheServiceHolder.keyboardCacheService.clearCache()
    }

    /**
     * Debounces bursts. Calls less than 500 ms apart in either direction (because of abs) are
     * dropped and don't move the timestamp. Example: calls at t=10000, 10300 and 10600 ms run the
     * first, skip the second, and run the third, since 600 ms have passed since the last accepted
     * call.
     */
    override fun setupFormFill(context: Context) {
        val currentTimeMillis = System.currentTimeMillis()
        if (abs(currentTimeMillis - lastSetupDataTime.get()) < 500) {
            LogUtil2.logWarning(TAG, "setupData: skip")
            return
        }
        lastSetupDataTime.set(currentTimeMillis)

        val appContext = context.applicationContext
        // The status task is posted on commonHandler before the switch task on the same handler,
        // so setupFormFillSwitch reads the flags it just refreshed. With forceLoad false the
        // status is skipped while booting and after the first successful read.
        setupFormFillStatus(context, false)
        HandlerHub.instance.commonHandler.post {
            setupFormFillSwitch(appContext)
            syncVMemoryData(context, false, false)
        }
    }

    /**
     * Runs on commonHandler. The engine always receives the current switch state on wordHandler.
     * The name list is queried here and handed to the engine only when the switch is open and the
     * names are marked dirty.
     */
    private fun setupFormFillSwitch(appContext: Context) {
        val isOpen = isOpenLock.isEqual(true)
        HandlerHub.instance.wordHandler.post {
            LogUtil2.logInfo(TAG, "openOrCloseFormFillSwitch isEnable=$isOpen")
            CoreEngine.instance.execute(EngineCommand.OPEN_OR_CLOSE_FORM_FILL_SWITCH, isOpen)
        }

        if (isOpen && needUpdateNamesLock.get()) {
            // Cleared before the query, so a failed or empty query still counts as done until the
            // next broadcast marks the names dirty again.
            needUpdateNamesLock.set(false)
            val names = queryNames(appContext)
            HandlerHub.instance.wordHandler.post {
                PerfTrace.begin("core.addFormNamesToCore")
                LogUtil2.logInfo(TAG, "core.addFormNames names=${names.size}")
                CoreEngine.instance.execute(EngineCommand.ADD_FORM_NAMES, names)
                PerfTrace.end("core.addFormNamesToCore", 1L)
            }
        }
    }

    /**
     * Both pending runnables are cancelled first. A sync request therefore also aborts a scheduled
     * release, and repeated sync requests collapse into one. When the switch is not open, the
     * method returns after the cancel and leaves the force flags untouched.
     */
    override fun syncVMemoryData(context: Context, forceRemote: Boolean, forceKV: Boolean) {
        HandlerHub.instance.xiaoVEngineHandler.removeCallbacks(releaseRunnable)
        HandlerHub.instance.xiaoVEngineHandler.removeCallbacks(syncRunnable)

        if (isOpenLock.isNotEqual(true)) {
            LogUtil2.logWarning(TAG, "syncVMemoryData: isClose=true")
            return
        }

        LogUtil2.logInfo(TAG, "syncVMemoryData: forceRemote=$forceRemote forceKV=$forceKV")
        // The force arguments only raise flags; they never clear a flag already set by a broadcast
        // or by the delayed release.
        if (forceRemote) {
            needUpdateRemoteAllLock.set(true)
        }
        if (forceKV) {
            needUpdateKVAllLock.set(true)
        }
        HandlerHub.instance.xiaoVEngineHandler.post(syncRunnable)
    }

    /**
     * Schedules a release 180000 ms (three minutes) out. Calling again restarts the delay, and any
     * syncVMemoryData in between cancels it.
     */
    override fun releaseVMemoryData() {
        LogUtil2.logInfo(TAG, "releaseVMemoryData")
        HandlerHub.instance.xiaoVEngineHandler.removeCallbacks(syncRunnable)
        HandlerHub.instance.xiaoVEngineHandler.removeCallbacks(releaseRunnable)
        HandlerHub.instance.xiaoVEngineHandler.postDelayed(releaseRunnable, 180000L)
    }

    /**
     * Reads the three provider flags on commonHandler. needSyncStatusLock is cleared before
     * querying, so later calls skip unless forceLoad is true. During boot-up the method returns
     * without touching the flag, so the next call still loads.
     */
    override fun setupFormFillStatus(context: Context, forceLoad: Boolean) {
        val appContext = context.applicationContext
        HandlerHub.instance.commonHandler.post {
            val isBootUp = JoviDeviceStateManager.SingletonHolder.instance.isBootUp()
            if (isBootUp || (!needSyncStatusLock.get() && !forceLoad)) {
                val needSync = needSyncStatusLock.get()
                val message = "setupStatus: isBootUpsetting=$isBootUp, forceLoad=$forceLoad, " +
                        "needSync=$needSync"
                LogUtil2.logWarning(TAG, message)
                return@post
            }
            needSyncStatusLock.set(false)

            val isOpen = queryEnable(appContext)
            val isFormFillEnable = queryFormFillEnable(appContext)
            val isEncryptedData = queryEncryptStatus(appContext)
            isOpenLock.set(isOpen)
            isFormFillEnableLock.set(isFormFillEnable)
            isEncryptedDataLock.set(isEncryptedData)
        }
    }

    /**
     * Unregistering a receiver that was not registered throws; the catch turns that into a log
     * line, so unInit may be called more than once.
     */
    fun unInit(context: Context) {
        try {
            context.unregisterReceiver(dataChangeReceiver)
        } catch (e: Exception) {
            LogUtil2.logInfo(TAG, "unregisterReceiver error: ${e.message}")
        }
    }

    /**
     * Listens for broadcasts sent by other packages. From Tiramisu on, the exported flag is passed
     * explicitly; older versions use the plain overload, and a registration error is only logged.
     */
    override fun init(context: Context) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_DATA_UPDATE)
        intentFilter.addAction(ACTION_CARD_DATA_UPDATE)
        intentFilter.addAction(ACTION_STATE_UPDATE)
        intentFilter.addAction(ACTION_ENCRYPT_UPDATE)
        try {
            if (DeviceUtils.isAtLeastTiramisu()) {
                context.registerReceiver(dataChangeReceiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(dataChangeReceiver, intentFilter)
            }
        } catch (e: Exception) {
            LogUtil2.logInfo(TAG, "registerReceiver error: ${e.message}")
        }
    }

    /**
     * Decides whether the focused field may show the form-fill candidate. The engine name is
     * cleared first, so every failed gate leaves no candidate. Only SupportCheckCallback reporting
     * support sets the name again.
     */
    override fun checkFormFill(context: Context) {
        val appContext = context.applicationContext
        HandlerHub.instance.commonHandler.post {
            setCoreEngineName(null)

            // Gate order: switch and function flags, then device lock, then the field and page. A
            // search action or a focused page listed in chatPages ends the check before the
            // accessibility service is asked.
            if (isOpenLock.isNotEqual(true) || isFormFillEnableLock.isNotEqual(true)) {
                LogUtil2.logWarning(TAG, "checkFormFill: isClose=true")
                return@post
            }
            if (JoviDeviceStateManager.SingletonHolder.instance.isDeviceLocked()) {
                LogUtil2.logWarning(TAG, "checkFormFill: isDeviceLocked=true")
                return@post
            }
            val imeOptions = ImeController.instance.getInputMethodService()
                ?.currentInputEditorInfo?.imeOptions
            // IME_MASK_ACTION isolates the action bits, so a search field that also carries flags
            // such as IME_FLAG_NO_EXTRACT_UI still counts as search. Missing editor info gives
            // null options and counts as not search.
            val isSearch = imeOptions != null && (imeOptions and EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH
            // The key is built as package/class only when both focused names are known. Otherwise
            // it stays empty and the chatPages lookup is skipped.
            val className = if (PipWindowUtils.focusedClassName != null && PipWindowUtils.focusedPackageName != null) {
                PipWindowUtils.focusedPackageName + "/" + PipWindowUtils.focusedClassName
            } else {
                ""
            }
            if (isSearch || className.isNotEmpty() && className in chatPages) {
                LogUtil2.logWarning(TAG, "checkFormFill: unsupported -- isSearch=$isSearch, className=$className")
                return@post
            }

            // The timeout lambda captures the variable itself rather than its current value. When
            // it fires 1200 ms later, it therefore sees the callback assigned after the lambda was
            // created.
            var callback: SupportCheckCallback? = null
            val timeOutTask = Runnable { runCheckFormFillTimeout(callback) }
            handler.postDelayed(timeOutTask, 1200)

            PerfTrace.begin("tryCheckPageSupportFormFill")
            val accessibilityManager = VivoAccessibilityManager.instance
            // Installing this callback replaces any earlier one. That is why the timeout clears
            // the field only when the field still holds the timeout's own callback.
            callback = SupportCheckCallback(this, timeOutTask, appContext)
            LogUtil2.logInfo("VivoAccessibilityManager", "tryCheckPageSupportFormFill  called")
            accessibilityManager.formFillCallback = callback
            // With state 2 the check is posted straight to commonHandler. Any other state only
            // logs and leaves the callback registered until an answer or the 1200 ms timeout.
            when (accessibilityManager.bindState.get()) {
                // not bound yet: queue the check and bind the service first
                0 -> {
                    accessibilityManager.pendingActions.add("supportJudgeFillSpecifyWidgets")
                    accessibilityManager.bindService(AppContextHolder.TaskSchedulerInstance!!.applicationContext)
                }
                2 -> HandlerHub.instance.commonHandler.post {
                    accessibilityManager.supportJudgeFillSpecifyWidgets()
                }
                else -> LogUtil2.logInfo("VivoAccessibilityManager",
                    "tryCheckPageSupportFormFill bindState = sBinding waiting")
            }
            PerfTrace.end("tryCheckPageSupportFormFill", 2L)
        }
    }

    /**
     * Runs on the main handler when no answer came within 1200 ms. The engine name stays null, as
     * set at the start of checkFormFill.
     */
    private fun runCheckFormFillTimeout(callback: FormFillSupportCallback?) {
        LogUtil2.logError(TAG, "checkFormFill: timeOut")
        // A newer check's callback stays in place.
        if (VivoAccessibilityManager.instance.formFillCallback === callback) {
            VivoAccessibilityManager.instance.formFillCallback = null
        }
    }

    /**
     * Each row overwrites the result, so the last row decides. No cursor, no rows or a query error
     * all yield false, and only a stored 1 counts as enabled.
     */
    private fun queryEnable(context: Context): Boolean {
        var isEnable = false
        try {
            val fillEnableUri = Uri.parse(SWITCH_STATE_URL)
            context.applicationContext.contentResolver.query(fillEnableUri, null, null,
                null, null).use { cursor ->
                cursor?.let {
                    while (it.moveToNext()) {
                        val currentEnable = it.getInt(it.getColumnIndex(SWITCH_STATE_KEY))
                        isEnable = currentEnable == 1
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "queryEnable error: ${e.message}")
        }
        LogUtil2.logInfo(TAG, "queryEnable=$isEnable")
        return isEnable
    }

    /**
     * Reads the encryption state with the same rule as queryEnable: the last row wins, and
     * anything but 1, or any error, means not encrypted.
     */
    private fun queryEncryptStatus(context: Context): Boolean {
        var isEncryptedData = false
        var cursor: Cursor? = null
        try {
            val encryptionStateUri = Uri.parse(V_MEMORY_ENCRYPTION_STATE_URI)
            cursor = context.applicationContext.contentResolver.query(encryptionStateUri, null, null,
                null, null)
            cursor?.use {
                while (it.moveToNext()) {
                    val encryptionState = it.getInt(it.getColumnIndex(V_MEMORY_ENCRYPTION_STATE_KEY))
                    isEncryptedData = encryptionState == 1
                }
            }
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "queryEncryptStatus error: ${e.message}")
        } finally {
            cursor?.close()
        }
        return isEncryptedData
    }

    /**
     * Outside the IME process it answers false without querying. Inside, the last row's value must
     * be exactly 1.
     */
    private fun queryFormFillEnable(context: Context): Boolean {
        if (!ImeUtils.isImeProcess) {
            return false
        }
        var formFillEnableState = 0
        try {
            val formFillUri = Uri.parse(FORM_FUNC_URI)
            context.applicationContext.contentResolver.query(formFillUri, null, null,
                null, null).use { cursor ->
                cursor?.let {
                    while (it.moveToNext()) {
                        formFillEnableState = it.getInt(it.getColumnIndex(FORM_FUNC_KEY))
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "queryFormFillEnable error: ${e.message}")
        }
        LogUtil2.logInfo(TAG, "queryFormFillEnable=$formFillEnableState")
        return formFillEnableState == 1
    }

    @SuppressLint("Range")
    private fun queryNames(context: Context): List<String> {
        val gson = Gson()
        var formFillNames: List<String> = ArrayList()
        try {
            val formNamesUri = Uri.parse(FORM_NAMES_URI)
            context.applicationContext.contentResolver.query(formNamesUri, null, null,
                null, null).use { cursor ->
                cursor?.let {
                    while (it.moveToNext()) {
                        val formNamesJson = it.getString(it.getColumnIndex(FORM_NAMES_KEY))
                        formFillNames = gson.fromJson(formNamesJson, List::class.java) as List<String>
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "queryNames error: ${e.message}")
        }
        return formFillNames
    }

    /**
     * Answers from the cached flag only, with no provider query. It reflects the last
     * setupFormFillStatus run or state broadcast.
     */
    override fun isEnabled(context: Context) = isOpenLock.isEqual(true)

    override fun isSupportFormFilled(context: Context?): Boolean {
        return isFormFillEnableLock.isEqual(true)
    }

    fun getDecrypt(): Boolean {
        LogUtil2.logInfo("VMemoryManager", "getDecrypt this=${this.hashCode()}, isDecrypt=$isDecrypt")
        return isDecrypt
    }

    /**
     * Encrypted data counts as locked until this instance is unlocked through setDecrypt, for
     * example by onRequestDecryptResult. Once unlocked, the method reports false even if the
     * provider still says the data is encrypted.
     */
    override fun isEncrypt(): Boolean {
        return isEncryptedDataLock.isEqual(true) && !getDecrypt()
    }

    /**
     * -1 means not yet read; 0 or 1 is the cached result of the metadata flag. A missing package
     * leaves -1, so the lookup is retried on the next call, and resetCache forces a fresh read.
     */
    private var metaDataSupport = -1
    /**
     * Only a metadata int equal to 1 under K_SUPPORT_IMPORT counts as support. Absent metadata or
     * any other value caches 0.
     */
    override fun isSupportImportPhrase(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (metaDataSupport == -1) {
            try {
                val appInfo = context.packageManager.getApplicationInfo(PKG_NAME, PackageManager.GET_META_DATA)
                val metaData = appInfo.metaData
                metaDataSupport = if (metaData != null && metaData.getInt(K_SUPPORT_IMPORT, 0) == 1) 1 else 0
            } catch (e: PackageManager.NameNotFoundException) {
            }
        }
        return metaDataSupport == 1
    }

    override fun setDecrypt(isEnable: Boolean) {
        this.isDecrypt = isEnable
        LogUtil2.logInfo("VMemoryManager", "setDecrypt isDecrypt:$isEnable,"
                + " isEnable=$isEnable, this=${this.hashCode()}")
    }

    override fun resetCache() {
        metaDataSupport = -1
    }

    /**
     * Sends one skillExecute request to PKG_NAME through the call bridge, shaped as
     * {"cmd":"skillExecute","serviceId":PKG_NAME,"operationId":"requestFillForm","params":{"from":<ime
     * package>,"name":name}}. A null context does nothing, and only the name's length is logged.
     */
    override fun doFormFill(context: Context?, name: String) {
        context?.run {
            LogUtil2.logInfo(TAG, "doFormFill: nameSize=${name.length}")
            try {
                val jsonObject = JSONObject()
                val params = JSONObject()
                jsonObject.put("cmd", "skillExecute")
                jsonObject.put("serviceId", PKG_NAME)
                jsonObject.put("operationId", "requestFillForm")
                params.put("from", ImeUtils.packageName)
                params.put("name", name)
                jsonObject.put("params", params)
                val jsonString = jsonObject.toString()
                val options = Bundle()
                val appContext = applicationContext
                // The shared bridge is created on first use with the application context and
                // reused by later calls.
                if (CallBridgeProvider.bridge == null) {
                    CallBridgeProvider.bridge = CallBridge(appContext)
                }
                CallBridgeProvider.bridge!!.sendRequest(options, jsonString)
            } catch (e: Exception) {
                LogUtil2.logError(TAG, "doFormFill error: ${e.message}")
            }
        }
    }

    /**
     * from 1 form
     * from 2 import
     */
    override fun jumpToDecryptPage(context: Context, from: Int) {
        // NEW_TASK lets a non-activity context, such as the input method service, start the unlock
        // activity. The from value travels as an extra.
        LogUtil2.logInfo(TAG, "jumpToDecryptPage")
        val requestCode = AppEncryptActivity.DEFAULT_RESULT_CODE
        val intent = Intent(context, AppEncryptActivity::class.java)
        intent.putExtra("from", from)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    override fun jumpToFormFillPage(context: Context) {
        try {
            val intent = Intent()
            intent.action = "com.vivo.favorite.HomeActivity"
            intent.data = Uri.parse("favorite://home?from=" + ImeUtils.packageName + "&pageIndexName=" +
                    "tabPersonalData")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil2.logWarning(TAG, "jumpToFormFillPage error e: ${e.printStackTrace()}")
        }
    }

    override fun jumpToImportPage(context: Context) {
        LogUtil2.logInfo(TAG, "jumpToImportPage")
        CandidateTracker.trackIndexEvent(3)
        val intent = Intent(context, VMemoryImportActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Uses the same entry as jumpToFormFillPage, plus a one-element highlightInfoList carrying the
     * card's type, index and id, and the personId extra.
     */
    override fun jumpToLocationMemoryItem(
        context: Context,
        personId: String,
        cardType: Int,
        cardIndex: Int,
        cardId: String
    ) {
        try {
            val highLightList: ArrayList<HighlightInfo> = ArrayList()
            val highLightInfo = HighlightInfo()
            highLightInfo.cardType = cardType
            highLightInfo.cardIndex = cardIndex
            highLightInfo.cardId = cardId
            highLightList.add(highLightInfo)

            val intent = Intent()
            intent.action = "com.vivo.favorite.HomeActivity"
            intent.data =
                Uri.parse("favorite://home?from=" + ImeUtils.packageName + "&pageIndexName=" + "tabPersonalData")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putParcelableArrayListExtra("highlightInfoList", highLightList)
            intent.putExtra("personId", personId)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil2.logWarning(TAG, "jumpToLocationMemoryItem error e: ${e.printStackTrace()}")
        }
    }

    /**
     * Marks this instance decrypted before routing. FROM_TAB reopens the keyboard,
     * FROM_IMPORT_ACTIVITY opens the import page, and any other code only unlocks.
     */
    override fun onRequestDecryptResult(context: Context, requestCode: Int) {
        LogUtil2.logInfo(TAG, "onRequestDecryptResult")
        setDecrypt(true)
        when (requestCode) {
            FROM_TAB -> ImeController.instance.showIME(0)
            FROM_IMPORT_ACTIVITY -> jumpToImportPage(context)
        }
    }

    /**
     * The fragment argument key sent depends on whether the other app declares import support in
     * its metadata. Started from an activity, the intent joins the current task; otherwise it gets
     * NEW_TASK and CLEAR_TASK.
     */
    override fun jumpToSharedSetting(context: Context, isActivity: Boolean) {
        try {
            LogUtil2.logInfo(TAG, "jumpToSharedSetting")
            val intent = Intent()
            intent.setPackage(PKG_NAME)
            intent.action = AUTHORITY_NAME
            val bundle = Bundle()
            if (isSupportImportPhrase(context)) {
                bundle.putString(":settings:fragment_args_key", "launch_show_input_method_switch")
            } else {
                bundle.putString(":settings:fragment_args_key", "launch_show_autofill_switch")
            }
            intent.putExtra(":settings:show_fragment_args", bundle)
            intent.putExtra("from", ImeUtils.packageName)
            if (!isActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            context.startActivity(intent)
        } catch (e: java.lang.Exception) {
            LogUtil2.logInfo(TAG, "jumpToSharedSetting e:${e.message}")
        }
    }

    /**
     * Answer path of checkFormFill. It cancels the timeout on the manager's main handler and, only
     * when the page is supported, sets the candidate name from R.string.form_fill_name. A negative
     * answer leaves the null name set at the start of the check.
     */
    class SupportCheckCallback(
        private val manager: VMemoryManager,
        private val timeOutTask: Runnable,
        private val context: Context,
    ) : FormFillSupportCallback {
        override fun onFormFillSupportChecked(isSupport: Boolean) {
            LogUtil2.logWarning(TAG, "checkFormFill: isSupport=$isSupport")
            manager.handler.removeCallbacks(timeOutTask)
            if (isSupport) {
                manager.setCoreEngineName(context.getString(R.string.form_fill_name))
            }
        }
    }

    /**
     * Posted on the main handler so name changes reach the engine in posting order. Passing null
     * clears the form-fill candidate.
     */
    internal fun setCoreEngineName(name: String?) {
        handler.post {
            CoreEngine.instance.execute(EngineCommand.SET_FORM_FILL_NAME, name)
        }
    }

    /**
     * Builds a single-item card. The key doubles as the display title, the same timestamp fills
     * both time fields, and the imported flag is false.
     */
    private fun getCard(cardType: Int, cardIndex : Int, cardId: String, key: String, value: String): CardDetail {
        val importedTime = System.currentTimeMillis()
        val card = CardDetail()
        card.others.add(CardItem(cardId, cardType, cardIndex, key, value, key, importedTime, false, importedTime))
        return card
    }

    /**
     * Adds one CardItem per map entry, in reverse iteration order. Each entry's key becomes the
     * card id and its value the card value. Example: {"a":"1","b":"2"} gives items b then a, both
     * sharing index, type and timestamp.
     */
    private fun getCardByList(key:String, cardType: Int, cardIndex : Int, values: Map<String, String>): CardDetail {
        val importedTime = System.currentTimeMillis()
        val card = CardDetail()
        val valueList = values.entries.toList()
        for (i in valueList.size - 1 downTo 0) {
            val value = valueList[i]
            card.others.add(CardItem(value.key, cardType, cardIndex, key, value.value, key, importedTime, false, importedTime))
        }
        return card
    }

    /**
     * Maps a label to the card index stored in each CardItem; labels not listed give -1. Example:
     * "车牌号" gives 106.
     */
    private fun generateCardIndex(key: String): Int = when (key) {
        "手机号" -> 201
        "身份证" -> 201
        "银行卡" -> 203
        "护照" -> 202
        "车牌号" -> 106
        "公司地址" -> 501
        "居住地址" -> 401
        "邮箱" -> 301
        "纳税号" -> 205
        "出生日期" -> 103
        "驾驶证" -> 206
        "行驶证" -> 207
        "社保卡" -> 204
        "港澳通行证" -> 208
        "学位证" -> 210
        "毕业证" -> 211
        else -> -1
    }

    /**
     * Gives the card type for a label, paired with generateCardIndex; labels not listed give -1.
     * Example: "车牌号" gives 1 and "邮箱" gives 3.
     */
    private fun generateCardType(key: String): Int = when (key) {
        "手机号" -> 2
        "身份证" -> 6
        "银行卡" -> 6
        "护照" -> 6
        "车牌号" -> 1
        "公司地址" -> 5
        "居住地址" -> 4
        "邮箱" -> 3
        "纳税号" -> 6
        "出生日期" -> 1
        "驾驶证" -> 6
        "行驶证" -> 6
        "社保卡" -> 6
        "港澳通行证" -> 6
        "学位证" -> 6
        "毕业证" -> 6
        else -> -1
    }

    /**
     * Builds the id as personId_index_type. Example: person "p1" with "车牌号" gives "p1_106_1". A
     * null personId is written as the text null.
     */
    private fun getCardIdByPersonId(personId: String?, key: String): String {
        val index = generateCardIndex(key)
        val type = generateCardType(key)
        return "${personId}_${index}_${type}"
    }

    /**
     * Single-value fields get an id derived from the person and the label, so the same field keeps
     * the same id across loads and syncRemoteToLocal can match it. Null or empty values add
     * nothing.
     */
    private fun addCardIfNotEmpty(personId: String?, destinationList: MutableList<CardDetail>, key: String, value: String?) {
        if (!value.isNullOrEmpty()) {
            val cardIndex = generateCardIndex(key)
            val cardType =  generateCardType(key)
            val cardId = getCardIdByPersonId(personId, key)
            val cardDetail = getCard(cardType, cardIndex, cardId, key, value)
            if (cardDetail.others.isNotEmpty()) {
                destinationList.add(cardDetail)
            }
        }
    }

    /**
     * Map-valued fields take their ids from the map keys instead of getCardIdByPersonId. A null or
     * empty map adds no CardDetail.
     */
    private fun addCardListIfNotEmpty(destinationList: MutableList<CardDetail>, key: String, valueList: Map<String, String>?) {
        if (valueList != null && valueList.isNotEmpty()) {
            val cardIndex = generateCardIndex(key)
            val cardType =  generateCardType(key)
            val cardDetail = getCardByList(key, cardType, cardIndex, valueList)
            if (cardDetail.others.isNotEmpty()) {
                destinationList.add(cardDetail)
            }
        }
    }

    /**
     * Parses in two passes: first each array element into a RemotePersonRecord, then each record
     * into a Person whose cards are added in a fixed label order. Any exception in either pass
     * clears the whole result, so the caller gets all persons or none. Null input gives an empty
     * list.
     */
    private fun parseRemoteVMemoryJson(infosJson: String?): MutableList<Person> {
        var destinationList = ArrayList<Person>()
        infosJson?.let {
            val infos = ArrayList<RemotePersonRecord>()
            try {
                val gson = Gson()
                val jsonArray = JSONArray(it)
                // The upper bound is clamped at 0, so an empty array still runs once with index 0.
                // getJSONObject then throws and the catch returns an empty list, which
                // loadVMemoryFormRemote tells apart from a parse failure by checking the array
                // length again.
                for (i in 0..maxOf(jsonArray.length() - 1, 0)) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val info = RemotePersonRecord()
                    info.id = jsonObject.optString("id")
                    info.personName = jsonObject.optString("personName")
                    info.firstName = jsonObject.optString("firstName")
                    info.lastName = jsonObject.optString("lastName")
                    info.relationshipType = jsonObject.optString("relationshipType")
                    info.personalBirthDate = jsonObject.optString("personalBirthDate")
                    info.commonCardNumber = jsonObject.optString("commonCardNumber")
                    info.phoneNumberList = gson.fromJson(jsonObject.optString("phoneNumberList"), Map::class.java) as Map<String, String>
                    info.emailList = gson.fromJson(jsonObject.optString("emailList"), Map::class.java) as Map<String, String>
                    info.detailAddressList = gson.fromJson(jsonObject.optString("detailAddressList"), Map::class.java) as Map<String, String>
                    info.companyAddressList = gson.fromJson(jsonObject.optString("companyAddressList"), Map::class.java) as Map<String, String>
                    info.idNumber = gson.fromJson(jsonObject.optString("idNumber"), Map::class.java) as Map<String, String>
                    info.cardNumberList = gson.fromJson(jsonObject.optString("cardNumberList"), Map::class.java) as Map<String, String>
                    info.passportNumber = gson.fromJson(jsonObject.optString("passportNumber"), Map::class.java) as Map<String, String>
                    info.personDriveList = gson.fromJson(jsonObject.optString("personDriveList"), Map::class.java) as Map<String, String>
                    info.carDriveList = gson.fromJson(jsonObject.optString("carDriveList"), Map::class.java) as Map<String, String>
                    info.taxpayerNumberList = gson.fromJson(jsonObject.optString("taxpayerNumberList"), Map::class.java) as Map<String, String>
                    info.socialSecurityNumberList = gson.fromJson(jsonObject.optString("socialSecurityNumberList"), Map::class.java) as Map<String, String>
                    info.travelPermitNumberList = gson.fromJson(jsonObject.optString("travelPermitNumberList"), Map::class.java) as Map<String, String>
                    info.degreeCertificateNumberList = gson.fromJson(jsonObject.optString("degreeCertificateNumberList"), Map::class.java) as Map<String, String>
                    info.graduationCertificateNumberList = gson.fromJson(jsonObject.optString("graduationCertificateNumberList"), Map::class.java) as Map<String, String>
                    infos.add(info)
                }

                for (info in infos) {
                    val person = Person(info.id.toString(), info.personName.toString(), info.firstName.toString(), info.relationshipType.toString())
                    addCardIfNotEmpty(person.id, person.cardDetails, "车牌号", info.commonCardNumber)
                    addCardIfNotEmpty(person.id, person.cardDetails, "出生日期", info.personalBirthDate)
                    addCardListIfNotEmpty(person.cardDetails, "手机号", info.phoneNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "邮箱", info.emailList)
                    addCardListIfNotEmpty(person.cardDetails, "居住地址", info.detailAddressList)
                    addCardListIfNotEmpty(person.cardDetails, "公司地址", info.companyAddressList)
                    addCardListIfNotEmpty(person.cardDetails, "纳税号", info.taxpayerNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "银行卡", info.cardNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "护照", info.passportNumber)
                    addCardListIfNotEmpty(person.cardDetails, "驾驶证", info.personDriveList)
                    addCardListIfNotEmpty(person.cardDetails, "行驶证", info.carDriveList)
                    addCardListIfNotEmpty(person.cardDetails, "身份证", info.idNumber)
                    addCardListIfNotEmpty(person.cardDetails, "社保卡", info.socialSecurityNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "港澳通行证", info.travelPermitNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "学位证", info.degreeCertificateNumberList)
                    addCardListIfNotEmpty(person.cardDetails, "毕业证", info.graduationCertificateNumberList)
                    destinationList.add(person)
                }
            } catch (e: Exception) {
                destinationList.clear()
                LogUtil2.logInfo(TAG, "parseVMemoryJson error: ${e.message}")
            }
        }
        return destinationList
    }

    //从contentProvider获取远程数据
    private fun loadVMemoryFormRemote(context: Context) {
        // Each provider row holds the full JSON array of persons. A non-empty parse result is
        // merged into the stored copy, or stored as is when no copy exists, and the keyboard cache
        // is rebuilt from the result.
        LogUtil2.logInfo(TAG, "loadVMemoryFormRemote called")
        var cursor: Cursor? = null
        try {
            val uri = Uri.parse(FORM_ALL_URI)
            cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.let {
                while (it.moveToNext()) {
                    val remoteJson = it.getString(it.getColumnIndex(FORM_ALL_KEY))

                    val remoteDataSource = parseRemoteVMemoryJson(remoteJson)
                    if (remoteDataSource.isEmpty()) {
                        LogUtil2.logInfo(TAG, "loadVMemoryFormRemote save empty")
                        // A row that parses to nothing is saved only if it is a valid empty array,
                        // which also empties the keyboard cache. runCatching turns unparsable text
                        // into false, so a parse failure leaves the stored profile and the cache
                        // unchanged.
                        if (runCatching { JSONArray(remoteJson).length() == 0 }.getOrDefault(false)) {
                            MmkvStore.instance.putString(K_MEMORY_PROFILE, Gson().toJson(remoteDataSource))
                            KeyboardCacheServiceHolder.keyboardCacheService.clearCache()
                        }
                        continue
                    }

                    val mergedDataJson = Gson().toJson(remoteDataSource)
                    // With a stored copy, the remote list is merged into it by syncRemoteToLocal,
                    // which also saves the result. Without one, the remote list is saved
                    // unchanged.
                    val localDataJson = MmkvStore.instance.kv.getString(K_MEMORY_PROFILE, null)
                    if (localDataJson != null) {
                        val cacheDatas = syncRemoteToLocal(mergedDataJson, localDataJson)
                        KeyboardCacheServiceHolder.keyboardCacheService.buildKeyboardCache(cacheDatas)
                    } else {
                        MmkvStore.instance.putString(K_MEMORY_PROFILE, mergedDataJson)
                        KeyboardCacheServiceHolder.keyboardCacheService.buildKeyboardCache(remoteDataSource)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "loadVMemoryFormRemote error: ${e.message}")
        } finally {
            // Both flags are cleared even after an error, so a failed load is not retried until a
            // broadcast, a force argument or a release marks work again.
            needUpdateRemoteAllLock.set(false)
            needUpdateKVAllLock.set(false)
            cursor?.close()
        }
    }

    //从mmkv获取本地数据
    private fun loadVMemoryFormKV() {
        // Rebuilds the keyboard cache from the stored JSON without touching the provider. A
        // missing or empty entry leaves the cache unchanged, but the flag is cleared either way.
        val dataJson = MmkvStore.instance.kv.getString(K_MEMORY_PROFILE, null)
        if (!dataJson.isNullOrEmpty()) {
            val type: Type = object : TypeToken<List<Person>>() {}.type
            val dataLists : List<Person> = Gson().fromJson(dataJson, type)
            KeyboardCacheServiceHolder.keyboardCacheService.buildKeyboardCache(dataLists)
        }
        needUpdateKVAllLock.set(false)
    }

    /**
     * 合并本地Person列表与远程Person列表
     * 可区分增加或删除操作，以实现数据合并与删减的规则
     * -delete: 本地独有
     * -add: 远程独有
     *
     * @param remotePersonListJsonStr 远程版的Person列表json字符串
     * @param localPersonListJsonStr  本地版的Person列表json字符串
     * @return 本地版的Person列表（合并进本地版后的，base on 本地版）
     */
    private fun syncRemoteToLocal(remotePersonListJsonStr: String?, localPersonListJsonStr: String?): MutableList<Person> {
        // Merges by id. Person fields are copied from remote. A local card whose remote twin has
        // an empty value, or has no remote twin, is removed; other matched cards take the remote
        // value. Remote-only cards go into the person's last CardDetail, or a new one if none
        // exists. Remote-only persons are added as deep copies and local-only persons are dropped.
        // Example: local A{x,y} and remote A{x="",z},B give A{z} and B.
        val gson = Gson()
        // 远程版 Person 列表
        val remotePersonList = gson.fromJson(remotePersonListJsonStr,
            object : TypeToken<List<Person>>() {}.type
        ) as List<Person>

        // 本地版 Person 列表
        val localPersonList = gson.fromJson(localPersonListJsonStr,
            object : TypeToken<MutableList<Person>>() {}.type
        ) as MutableList<Person>? ?: mutableListOf()

        // 将远程版 Person 列表转换为 Map，方便快速查找
        val remotePersonMap = remotePersonList.associateBy { it.id }

        // 更新本地版
        for (localPerson in localPersonList) {
            val remotePerson = remotePersonMap[localPerson.id]
            if (remotePerson != null) {
                localPerson.name = remotePerson.name
                localPerson.firstName = remotePerson.firstName
                localPerson.relation = remotePerson.relation

                // 获取远程版中该 Person 的单子
                val remoteCards = remotePerson.cardDetails.flatMap { it.others }.associateBy { it.id }

                // 更新本地版中的单子
                for (cardDetail in localPerson.cardDetails) {
                    // Removal goes through the iterator so cards can be dropped while walking the
                    // list. A CardDetail left with no items stays in the list.
                    val cardIterator = cardDetail.others.iterator()
                    while (cardIterator.hasNext()) {
                        val localCard = cardIterator.next()
                        val remoteCard = remoteCards[localCard.id]
                        if (remoteCard != null) {
                            if (remoteCard.value.isEmpty()) {
                                cardIterator.remove()
                                LogUtil2.logInfo(TAG, "syncRemoteToLocal delete card id=${localCard.id}")
                            } else {
                                localCard.value = remoteCard.value
                                LogUtil2.logInfo(TAG, "syncRemoteToLocal update card id=${localCard.id}")
                            }
                        } else {
                            cardIterator.remove()
                            LogUtil2.logInfo(TAG, "syncRemoteToLocal localCard.id:${localCard.id} remoteCard:null")
                        }
                    }
                }

                // 添加新卡片
                val localCardIds = localPerson.cardDetails.flatMap { it.others }.map { it.id }.toSet()
                // New cards are rebuilt as fresh CardItem objects from the remote fields, so the
                // stored list does not share item objects with the remote list.
                val newCards = remotePerson.cardDetails.flatMap { it.others }.filter { it.id !in localCardIds}.map {
                    CardItem(it.id, it.type, it.index, it.key, it.value, it.displayTitle, it.importedTime, it.imported, it.sortedTime)
                }
                if (newCards.isNotEmpty()) {
                    if (localPerson.cardDetails.isEmpty()) {
                        localPerson.cardDetails.add(CardDetail(newCards.toMutableList()))
                    } else {
                        localPerson.cardDetails.last().others.addAll(newCards)
                    }
                    for (card in newCards) {
                        LogUtil2.logInfo(TAG, "syncRemoteToLocal add new card id=${card.id}")
                    }
                }
            } else {
                LogUtil2.logInfo(TAG, "syncRemoteToLocal local.id:${localPerson.id} remotePerson:null")
            }
        }

        // 添加新Person
        val localPersonIds = localPersonList.map { it.id }.toSet()
        val newPersons = remotePersonList.filter { it.id !in localPersonIds }
        if (newPersons.isNotEmpty()) {
            // New persons are appended after the existing ones, so the local order is kept. The
            // removal pass below keeps them because their ids are in the remote set.
            localPersonList.addAll(newPersons.map { it.deepCopy() })
            for (person in newPersons) {
                LogUtil2.logInfo(TAG, "syncRemoteToLocal add new person id=${person.id}")
            }
        }

        // 删除已删除的Person
        val remotePersonIds = remotePersonList.map { it.id }.toSet()
        // Runs after the additions and removes every person whose id is missing from the remote
        // list.
        val iterator = localPersonList.iterator()
        while (iterator.hasNext()) {
            val person = iterator.next()
            if (person.id !in remotePersonIds) {
                iterator.remove()
                LogUtil2.logInfo(TAG, "syncRemoteToLocal remove person id=${person.id}")
            }
        }

        // 将合并后的本地版 Person 列表转换为 JSON 字符串
        val mergedLocalJsonStr = gson.toJson(localPersonList)
        // The merged list is written back under K_MEMORY_PROFILE before being returned, so
        // loadVMemoryFormKV later rebuilds from the same data.
        MmkvStore.instance.putString(K_MEMORY_PROFILE, mergedLocalJsonStr)
        LogUtil2.logInfo(TAG, "syncRemoteToLocal mergedLocalJsonStr")
        return localPersonList
    }

    companion object {
        /** The posted memory sync (DispatchRunnable 7). */
        @JvmStatic
        fun runVMemorySync(manager: VMemoryManager) = manager.syncRunnable.run()

        /** The posted memory release (DelayedActionRunnable 12). */
        @JvmStatic
        fun runVMemoryRelease(manager: VMemoryManager) = manager.releaseRunnable.run()

        /** The posted half of setupFormFill: the engine's form-fill switch, then the memory sync. */
        @JvmStatic
        fun runSetupData(manager: VMemoryManager, context: Context, appContext: Context) {
            manager.setupFormFillSwitch(appContext)
            manager.syncVMemoryData(context, false, false)
        }

        const val TAG = "VMemoryManager"
        const val K_MEMORY_IMPORTED = "k_v_memory_imported"
        /**
         * Key for the JSON list of Person objects. The remote load and the merge write it, and
         * loadVMemoryFormKV reads it back.
         */
        const val K_MEMORY_PROFILE = "k_v_memory_profile"
        private const val ACTION_DATA_UPDATE = "com.vivo.favorite.persondata.update"
        private const val ACTION_CARD_DATA_UPDATE = "com.vivo.favorite.persondata.update.vivoinputmethod"
        private const val ACTION_STATE_UPDATE = "com.vivo.favorite.persondata.autofill.inputMethod"
        private const val ACTION_ENCRYPT_UPDATE = "com.vivo.action.SOFTWARE_LOCK_LIST_CHANGE"
        private const val V_MEMORY_ENCRYPTION_STATE_URI = "content://com.vivo.favorite.PersonData/PersonData_isAppEncrypt_state"
        private const val V_MEMORY_ENCRYPTION_STATE_KEY = "PersonData_isAppEncrypt_state"
        private const val FORM_NAMES_URI = "content://com.vivo.favorite.PersonData/PersonData_name"
        private const val FORM_NAMES_KEY = "PersonData_name"
        private const val FORM_ALL_KEY = "Persondata_vivo_input_method"
        private const val FORM_ALL_URI = "content://com.vivo.favorite.PersonData/Persondata_vivo_input_method"
        private const val FORM_FUNC_URI = "content://com.vivo.favorite.PersonData/PersonData_function_state"
        private const val FORM_FUNC_KEY = "PersonData_function_state"
        private const val SWITCH_STATE_URL = "content://com.vivo.favorite.PersonData/PersonData_input_method_state"
        private const val SWITCH_STATE_KEY = "PersonData_input_method_state"

        private const val PKG_NAME = "com.vivo.favorite"
        private const val AUTHORITY_NAME = "com.vivo.favorite.ui.SettingAutoFillActivity"
        private const val K_SUPPORT_IMPORT = "com.vivo.favorite.inputMethod.share"
        /**
         * These values serve both as the from extra in jumpToDecryptPage and as the requestCode
         * routes in onRequestDecryptResult.
         */
        const val FROM_TAB = 1
        const val FROM_IMPORT_ACTIVITY = 2
        /**
         * Pages where the support check is skipped, matched against the focused package/class
         * string built in checkFormFill.
         */
        private val chatPages: Set<String> = setOf(
            "com.sie.mp/com.sie.mp.activity.ChattingActivity",
            "com.tencent.mobileqq/com.tencent.mobileqq.activity.SplashActivity",
            "com.tencent.mobileqq/com.tencent.mobileqq.activity.ChatActivity",
            "com.tencent.tim/com.tencent.mobileqq.activity.SplashActivity",
            "com.tencent.mm/com.tencent.mm.ui.chatting.ChattingUI",
            "com.tencent.mm/com.tencent.mm.ui.LauncherUI",
            "com.tencent.mm.ui.chatting.variants.ChattingMainUI",
            "com.tencent.wework/com.tencent.wework.msg.controller.MessageListActivity",
            "com.ss.android.ugc.aweme/com.bytedance.mira.stub.p0.StubSingleTopActivity2",
            "com.ss.android.ugc.aweme/com.ss.android.ugc.aweme.im.sdk.chat.ChatRoomActivity",
            "com.ss.android.ugc.aweme.lite/com.bytedance.mira.stub.p0.StubSingleTopActivity2",
            "com.ss.android.ugc.aweme.lite/com.ss.android.ugc.aweme.splash.SplashActivity",
            "com.smile.gifmaker/com.yxcorp.gifshow.message.imchat.acivity.IMChatActivity",
            "com.kuaishou.nebula/com.yxcorp.gifshow.message.imchat.acivity.IMChatActivity",
            "com.alibaba.android.rimet/com.alibaba.lightapp.runtime.weex.activity.CommonWeexActivity",
            "com.alibaba.android.rimet/com.alibaba.android.dingtalkim.activities.ChatMsgActivity"
        )
    }
}
