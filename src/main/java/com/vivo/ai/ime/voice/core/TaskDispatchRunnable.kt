/*
 * Runs one of many small deferred jobs, picked by an integer id, against a target object given at
 * construction. Each id branch casts the target to the one type it expects. It then calls into
 * that object or into shared singletons: music muting, voice recognition stop, keyboard and panel
 * UI refreshes, handwriting and model setup, periodic sync triggering, engine parameter setup,
 * database loading and a background self-kill check. The runnable keeps no state beyond id and
 * target, and all shared state lives in the objects it touches. Some branches schedule further
 * work, such as a delayed DispatchTask or a location refresh on the main handler.
 */
package com.vivo.ai.ime.voice.core

import app.storage.MmkvStore
import android.content.Context
import android.os.BatteryManager
import android.os.SystemClock
import android.support.v4.media.StringLogHelper
import android.support.v4.media.StringErrorHelper
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import appcontext.AppContextHolder
import cleanup.CleanupTask
import cloudword.CloudWordQueryHelper
import cloudword.CloudWordRequestCallback
import logging.LogFormat
import dao.GreenDaoHelper
import delay.DelayedTaskController
import dragbar.DragBarController
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.asBoolean
import executor.TaskExecutor
import app.keyfeedback.present.KeyFeedbackPresent
import app.ime.subservice.SystemBarHelper
import handwriting.HandwriteTask
import ime.operation.SyncIntervalConfig
import ime.operation.SyncIntervalConfig.SyncKey
import ime.service.registry.ExternalKeyboardServiceHolder
import inputcore.InputCoreApiHolder
import app.dispatch3.CityLocationTracker
import app.util2.AppLogger
import app.ime.support.CrashReportConfig
import network.NetworkStateUtils
import permission.NetPermissionManager
import app.input.keys.PinyinBasePresent
import ime.present.ImeController
import ime.present.Present
import query.DaoQueryBuilder
import app.request.dispatch.RequestDispatcher
import request.RequestType
import app.service.AiTaskServiceHolder
import app.service.KeyboardDownloadServiceHolder
import app.service.RecommendWordServiceHolder
import expression.SpeechVendor
import creation.InitCallback
import app.support.DictTask
import app.dispatch.DispatchTask
import touch.AccidentalTouchLoader
import touchstore.AccidentalTouchStore
import util.KeyboardModeUtils
import app.util2.LogUtil2
import app.util2.SystemUtils
import vivomodel.VivoModelManager
import pinyin.core.loader.XunfeiJpEngine
import xunfeimodel.XunfeiModelManager

import com.vivo.ai.ime.BackupRestoreData
import com.vivo.ai.ime.clipboard.ClipboardDetailClickListener
import com.vivo.ai.ime.db.bean.AccidentalTouchCount
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.framework.KillMyselfManager
import com.vivo.ai.ime.handwrite.HwEngineManager
import com.vivo.ai.ime.handwrite.generalhandwrite.view.FullHwContainer
import com.vivo.ai.ime.keyboardswitch.KeyboardSwitchAdapter
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import com.vivo.ai.ime.operation.ModuleApp
import com.vivo.ai.ime.setting.activity.BaseSettingActivity
import com.vivo.ai.ime.setting.badcase.HtmlBadCaseActivity
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.CommonDeleteBtnView
import com.vivo.ai.ime.ui.panel.view.InputModeSelectDialog
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateBar
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarLayoutPresenter
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarPresenter
import com.vivo.ai.ime.voice.ui.view.MiniGameKeyboardContainer
import com.vivo.ai.ime.voice.ui.view.VoiceKeyboardBaseContainer
import com.vivo.kb_external.ExternalPresent
import com.vivo.penengine.common.popupwindow.ColorSelectPopupWindow
import com.vivo.penengine.easypicker.helper.PopupWindowManager
import com.vivo.penengine.engine.draw.beautify.BeautifyHelper

import java.io.File
import java.util.Locale

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper

import org.json.JSONObject

/**
 * The id decides how target is read. A target whose type does not match its branch fails the cast
 * with ClassCastException. Any id outside 0 to 28 falls into the last branch, which treats target
 * as a CleanupTask. Ids 12 and 27 accept a null target and then do nothing.
 */
class TaskDispatchRunnable(val id: Int, val target: Any?) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                target as ThirdMusicHelper
                val amVal = target.audioManager.value
                // The flag is set from whether music is playing right now, so a later call that
                // reads shouldPauseMusic sees whether this call muted anything.
                target.shouldPauseMusic = amVal.isMusicActive
                CrashReportConfig.logBooleanWithTag("handlePause mShouldPauseMusic = ", "ThirdMusicHelper", target.shouldPauseMusic)

                if (target.shouldPauseMusic) {
                    SystemClock.uptimeMillis()
                    // The literal stream and direction codes go straight to
                    // AudioManager.adjustStreamVolume, and flags 0 asks for no extra UI or sound;
                    // this runs only when music was active.
                    target.audioManager.value.adjustStreamVolume(3, -100, 0)
                    SystemClock.uptimeMillis()
                }
            }
            1 -> {
                target as MiniGameKeyboardContainer
                target.updateContent(KeyboardModeUtils.getCurrentMode(), null, 0)
            }
            2 -> {
                target as VoiceKeyboardBaseContainer
                CrashReportConfig.logBooleanWithTag("stopRecognize really run, mIsRecognizing = ", "VoiceKeyboardBaseContainer", target.isRecognizing)
                // Stopping is skipped if recognition already ended by the time this deferred job
                // runs, so a late stop request never touches an idle engine.
                if (target.isRecognizing) {
                    val curVoicEngine = target.getVoiceEngine()
                    LogUtil2.logInfo("VoiceEngine", "stopRecognize")
                    VoiceTraceReporter.traceMap.put("userEnd", 1.toString())
                    curVoicEngine.getRecognizer().stop()
                    // The flag is cleared only after the recognizer's stop call returns, and only
                    // on this user-ended path.
                    curVoicEngine.isNotifySdkStop = false
                }
            }
            3 ->{
                target as ExternalPresent
                // The keyboard config is loaded before isLoaderReady becomes true, so
                // tryHandleCode and anything that checks the flag find the config already in
                // place.
                ExternalKeyboardServiceHolder.service.getKbConfig().load()

                LogUtil2.logInfo("ExternalPresent", "core onLoaderReady")
                target.isLoaderReady = true
                target.tryHandleCode()
            }
            4 -> {
                target as ColorSelectPopupWindow
                ColorSelectPopupWindow.runPendingUpdate(target)
            }
            5 -> {
                target as PopupWindowManager
                PopupWindowManager.runPendingShow(target)
            }
            6 -> {
                target as BeautifyHelper
                BeautifyHelper.runBeautify(target)
            }
            7 -> {
                target as KeyboardSwitchAdapter.ViewHolder
                target.downloadAnim.setVisibility(View.INVISIBLE)
            }
            8 -> {
                target as Present
                target.refreshSoftView()
            }
            9 -> {
                target as KeyFeedbackPresent
                // Each step below shapes the shared title bar for the feedback panel: the title
                // shows with the feedback string, and every edit, add, manage, setting and delete
                // control is hidden. The back button is enabled, and both toolbars then go into
                // hide mode.
                val instance: PanelTitlebar = PanelTitlebar
                instance.setTitleVisible(true)
                instance.setContainerVisible(false)
                instance.setTitleText(target.getContext().getString(R.string.panel_feedback_title))
                instance.setDeleteVisible(false)
                instance.hideSettingLayout()
                instance.hideAddLayout()
                instance.hideManageLayout()
                instance.hideEditLayout()
                instance.setBackEnabled(true)
                instance.setBackVisible(true)
                instance.setBackClickListener(ClipboardDetailClickListener(3))
                ToolbarPresenter.getInstance().setHideMode(true)
                ToolbarLayoutPresenter.getInstance().setHideMode(true)
            }
            10 -> {
                target as BaseSettingActivity
                BaseSettingActivity.scrollToTop(target)
            }
            11 -> {
                target as CloudWordQueryHelper
                val testChoice = target.queryCallback
                val wordRequest = target.wordRequest
                // The request is sent only when both the callback and the request object are set;
                // if either is null the job does nothing. The callback wraps target, request and
                // choice so the response can be matched to this query.
                if (testChoice != null && wordRequest != null) {
                    LogUtil2.logInfo("CloudWordQueryHelper", "requestCloudWord start: $wordRequest")
                    RecommendWordServiceHolder.recommendWordService.requestCloudWord(wordRequest, CloudWordRequestCallback(target, wordRequest, testChoice))
                }
            }
            12 -> {
                // Target is either a no-argument function or null; its return value is ignored.
                val actionCallback = target as (() -> Any?)?
                actionCallback?.invoke()
            }
            13 -> {
                target as HwEngineManager
                HwEngineManager.runEngineInit(target)
            }
            14 -> {
                target as DelayedTaskController
                // A null from obtain reports a null result at once. Otherwise the obtained value
                // is handed to a DispatchTask posted after delayMillis. If the controller has no
                // handler, nothing is posted and no result is reported.
                val obtain = DelayedTaskController.obtain(false)
                if (obtain == null) {
                    target.notifyResult(null)
                } else {
                    target.handler?.postDelayed(DispatchTask(12, target,obtain ), target.delayMillis)
                }
            }
            15 -> {
                HtmlBadCaseActivity.runPageLoad(target as HtmlBadCaseActivity)
            }
            16 -> {
                target as HandwriteTask
                target.execute()
            }
            17 -> {
                target as FullHwContainer
                target.refreshLayout(true)
            }
            18 -> {
                target as SyncIntervalConfig

                // The whole check runs at most once per hour of elapsed realtime. Example: with
                // lastSyncTime 1,000,000 and now 4,000,000 the gap of 3,000,000 ms is under
                // 3,600,000, so res stays -100 and no sync runs.
                val currentTime = SystemClock.elapsedRealtime()
                val lastTime = target.lastSyncTime.get()
                // Result codes: -100 too soon, -101 boot-up state, -102 no net permission, -103 no
                // network, -104 super power save, -105 battery low; 0 means all checks passed.
                var res = -100

                if (currentTime - lastTime >= 3600000L) {
                    val context = ModuleApp.app
                    if (JoviDeviceStateManager.Holder.instance.isBootUp()) {
                        res = -101
                    } else if (!NetPermissionManager.Companion.Holder.instance.hasNetPermission()) {
                        res = -102
                    } else if (!NetworkStateUtils.isNetworkConnected(context)) {
                        res = -103
                    } else if (SystemUtils.isSuperPowerSaveOn()) {
                        res = -104
                    } else if (
                    (context?.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?)?.getIntProperty(
                        BatteryManager.BATTERY_PROPERTY_CAPACITY
                    )
                        .let { it ?: 0 } < 20
                    ) {
                        // A missing battery service or property counts as capacity 0, so it also
                        // lands here. Example: capacity 19 gives -105 and capacity 20 passes this
                        // check.
                        res = -105
                    } else {
                        // The hourly timestamp moves forward only when every check passes, so a
                        // failed check lets the next call try again at once instead of waiting an
                        // hour.
                        target.lastSyncTime.set(currentTime)
                        res = 0
                    }
                }
                LogFormat.logInt(res, "tryTriggerTasks: isSatisfied=", "PeriodicJobManager")

                if(res == 0) {
                    val syncConfigs = target.syncConfigs.value
                    for (entry in syncConfigs.entries) {
                        val key = entry.key
                        val config = syncConfigs[key]
                        val status = if(config == null) {
                                -1
                            } else {
                                //同步时间间隔内不触发
                                val lastUpdateTime = MmkvStore.instance.mmkv.getLong(StringErrorHelper.concat("operation_last_update_time_", key.name), 0L)
                                when {
                                    // The per-key timestamp defaults to 0, so a key never synced
                                    // before always passes this gap check. The absolute value
                                    // keeps the gap positive when the wall clock has moved
                                    // backward. Example: interval 600,000 and last update 100,000
                                    // ms ago gives -2.
                                    Math.abs(System.currentTimeMillis() - lastUpdateTime) < config.interval.get() ->
                                        -2
                                    // A key that needs network is held back when network use is
                                    // not allowed, even though the hourly check above already saw
                                    // a connection.
                                    config.requiresNetwork && !NetworkStateUtils.isNetworkAllowed(ModuleApp.app) ->
                                        -3
                                    else ->
                                        0
                                }
                            }

                        if(status == 0) {
                            // The timestamp is written before the request is triggered, so a
                            // failed or slow request still waits a full interval before this key
                            // fires again.
                            MmkvStore.instance.putLong(StringErrorHelper.concat("operation_last_update_time_", key.name), System.currentTimeMillis())
                            // 触发不同的同步任务
                            when (key) {
                                SyncKey.SUMMARY -> RequestDispatcher.triggerRequest(RequestType.SUMMARY)
                                SyncKey.LBS_LONG -> RequestDispatcher.triggerRequest(RequestType.LBS)
                                SyncKey.LBS_REALTIME -> RequestDispatcher.triggerRequest(RequestType.LBS_REALTIME)
                                SyncKey.CAREER_WORD -> RequestDispatcher.triggerRequest(RequestType.CAREER_WORD)
                                SyncKey.FEATURE_WORD -> RequestDispatcher.triggerRequest(RequestType.FEATURE_WORD)
                                SyncKey.CELL_WORD -> RequestDispatcher.triggerRequest(RequestType.CELL_WORD_UPDATE)
                                SyncKey.UPLOAD_VOICE_CONTACT -> {
                                    // The two upload keys run their work on TaskExecutor under the
                                    // "UploadManager" name instead of going through
                                    // RequestDispatcher. Keys without a branch are stamped but
                                    // start no work.
                                    TaskExecutor.execute(StartupTask(2), "UploadManager")
                                }
                                SyncKey.UPLOAD_VOICE_MEMORY -> {
                                    TaskExecutor.execute(DictTask(4), "UploadManager")
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
            19 -> {
                target as XunfeiJpEngine
                val keyboardDownloadService = KeyboardDownloadServiceHolder.keyboardDownloadService
                // Install only goes ahead when the Japanese package reports as downloaded;
                // otherwise the error path below reports code -1001.
                val isDownloaded = keyboardDownloadService.isDownloaded("JAPANESE")
                if(isDownloaded) {
                    val multiDownloadInfo = keyboardDownloadService.getInfo("JAPANESE")!!
                    val planPath = multiDownloadInfo.filePath
                    val file = File(planPath)
                    val fileExists = file.exists()
                    CrashReportConfig.logBooleanWithTag("onSetup install called fileExists =", "XunfeiJpCore", fileExists)
                    if (fileExists) {
                        // When the downloaded file is present, the installed language is removed
                        // first so the new files replace it.
                        InputCoreApiHolder.instance.unInstallLanguage("JAPANESE")
                    }
                    try {
                        val context = AppContextHolder.TaskSchedulerInstance!!
                        val applicationContext = context.applicationContext
                        val vendor = SpeechVendor.XUNFEI
                        // When the file is missing, an empty path is passed in place of the zip
                        // path.
                        val zipFilePath = if (fileExists) multiDownloadInfo.filePath else ""
                        val languageType = multiDownloadInfo.languageCode
                        val version = multiDownloadInfo.versionCode.toString()
                        val listener = XunfeiJpEngine.InstallResultListener2(target)
                        when (vendor) {
                            SpeechVendor.VIVO -> VivoModelManager.instance.initFiles(applicationContext)
                            SpeechVendor.XUNFEI -> XunfeiModelManager.Holder.instance.initFiles(
                                applicationContext,
                                zipFilePath,
                                languageType,
                                version,
                                listener
                            )
                            else -> {
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception while resolving the context or starting file setup is
                        // reported as code -1002 with its message. Success and failure of the
                        // install itself come back through the listener.
                        XunfeiJpEngine.handleInstallError(
                            -1002,
                            "initFiles exception e=${e.message}",
                        )
                    }
                } else {
                    XunfeiJpEngine.handleInstallError(
                        -1001,
                        "isDownloaded=false",
                    )
                }
            }
            20 ->{
                target as ModuleApp

                ModuleApp.runInitOnApp(target)
            }
            21 -> {
                target as CommonDeleteBtnView

                val imeController = ImeController.Companion.Holder.instance
                // The press is only forwarded while the IME controller is running. The
                // delete-press status is set before the listener is called, so the listener sees
                // it.
                if (imeController.isRunning()) {
                    imeController.setDeleteKeyPressStatus(true)
                    target.deleteListener?.onKeyPopup(67, null)
                }
            }
            22 -> {
                target as InputModeSelectDialog
                InputModeSelectDialog.dismissDialog(target.context!!)
            }
            23 -> {
                target as BackupRestoreData
                BackupRestoreData.runRestore(target)
            }
            24 -> {
                target as PinyinBasePresent

                // The extra engine parameters come from the current editor, location, candidate
                // bar and fuzzy config. With no current editor the whole block is skipped and the
                // engine is not called.
                val editorInfo = ImeController.Companion.Holder.instance.getInputMethodService()?.currentInputEditorInfo
                editorInfo?.also{ myEditorInfo ->
                    val json = JSONObject()
                    val result: Int
                    // Editors that set IME_FLAG_NO_ENTER_ACTION are reported as 1. Otherwise the
                    // low eight bits of imeOptions are reported, which hold the EditorInfo action
                    // code.
                    result = if (myEditorInfo.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION != 0) {
                        1
                    } else {
                        myEditorInfo.imeOptions and 0xff
                    }
                    json.put("pkg", myEditorInfo.packageName)
                    json.put("input_type", result.toString())
                    // Defaults are written first and replaced only by valid values, so the engine
                    // always receives every key. An empty city or a cityCode of -1 leaves "emp" or
                    // -1 in place.
                    json.put("city", "emp")
                    json.put("locationCode", -1)
                    json.put("location", "emp")
                    val locationHolder = CityLocationTracker.Holder.instance
                    val locationInfo = locationHolder.getCityInfo()
                    if (locationInfo != null) {
                        if (!TextUtils.isEmpty(locationInfo.city)) {
                            json.put("city", locationInfo.city)
                        }
                        if (locationInfo.cityCode != -1) {
                            json.put("locationCode", locationInfo.cityCode)
                        }
                    }
                    val locationManager = SystemHelper
                        .getMainHandler()
                    // Removing the pending refresh before posting keeps at most one refresh
                    // queued. Each call restarts the 3-second wait.
                    locationManager.removeCallbacks(locationHolder.refreshRunnable)
                    SystemHelper.getMainHandler().postDelayed(locationHolder.refreshRunnable,
                        3000L)
                    val lastLocation = locationHolder.getLastLocation()
                    if (lastLocation != null) {
                        json.put("location",
                            String.format(Locale.US, "%.6f,%.6f",
                                lastLocation.getLatitude(),
                                lastLocation.getLongitude()))
                    }
                    val candidateBar: CandidateBar? = TopBarWidget.instance.candidateBar
                    var candidateView: CandidateView? = null
                    if (candidateBar != null) {
                        candidateView = candidateBar.candidateView
                    }
                    // When the candidate bar or its view is absent, the first-line word count
                    // falls back to 8.
                    var singleWordNumInFirstLine = 8
                    if (candidateView != null) {
                        singleWordNumInFirstLine = candidateView.singleWordNumInFirstLine
                    }
                    json.put("screen_size", singleWordNumInFirstLine)
                    val fuzzyConfig = FuncConfigInfo.getInfo().fuzzyConfig
                    if (fuzzyConfig != null && fuzzyConfig.getSwitchEnable()) {
                        json.put("FUZZY_ON", true)
                        json.put("EXT_THR",
                            fuzzyConfig.getExtensionValue())
                        json.put("OFF_THR",
                            fuzzyConfig.getInvalidValue())
                        json.put("ON_THR",
                            fuzzyConfig.getValidValue())
                    } else {
                        // With fuzzy matching off or unconfigured, all three thresholds are sent
                        // as -1.
                        json.put("FUZZY_ON", false)
                        json.put("EXT_THR", -1)
                        json.put("OFF_THR", -1)
                        json.put("ON_THR", -1)
                    }
                    val setExtParamResult = CoreEngine.getInstance().execute(EngineCommand.SET_EXTRA_PARAMETER, json.toString()).asBoolean()
                    LogUtil2.logInfo("PinyinbasePresent", "setExtraParameter, json= $json, result= $setExtParamResult")
                }
            }
            25 -> {
                target as SystemBarHelper
                val service = target.service
                // The guide shows only while the input view is visible and no update is pending.
                // Setting both flags afterwards keeps further runs from showing it again until
                // they are cleared elsewhere.
                if(service?.inputViewShown == true && !target.pendingUpdate) {
                    NetPermissionManager.Companion.Holder.instance.showFirstPermissionGuideDialog(service, SystemBarHelper.PermissionGuideCallback(service ))
                    target.pendingUpdate = true
                    target.pendingReset = true
                }
            }
            26 -> {
                target as DragBarController
                // The drag type is set before updateLayout runs, so the layout pass sees the new
                // value.
                target.dragType.set(6)
                target.updateLayout(true)
            }
            27 -> {
                val initCallback = target as InitCallback?
                initCallback?.onResult(false)
            }
            28 -> {
                target as AccidentalTouchLoader
                // The loaded flag makes this a one-time load. After a failed query the flag is
                // still set, so the empty list stays until loaded is reset.
                if (!target.loaded) {
                    val daoManager = GreenDaoHelper.getInstance(AppContextHolder.TaskSchedulerInstance!!)
                    val store = AccidentalTouchStore.Holder.instance
                    val touchList: ArrayList<AccidentalTouchCount> = try {
                        val touchDao = daoManager.daoSession.getDao(AccidentalTouchCount::class.java)
                        DaoQueryBuilder(touchDao).list() as ArrayList<AccidentalTouchCount>
                    } catch (e: Exception) {
                        LogUtil2.logInfo("DaoHelper", e.toString())
                        ArrayList()
                    } catch (e: OutOfMemoryError) {
                        LogUtil2.logError("DaoHelper", e.toString())
                        ArrayList()
                    }
                    store.touchList = touchList
                    target.loaded = true
                }
            }
            else -> {
                target as CleanupTask

                // The transfer flag is read under the same lock the config uses, so the check sees
                // a consistent value.
                val easyTransfer = synchronized(PerformanceConfig.lock) {
                    PerformanceConfig.easyTransferRunning
                }
                val foreground = JoviDeviceStateManager.Holder.instance.foregroundValue.isForeground()
                val isWorking = AiTaskServiceHolder.aiTaskService.aisTaskWorking()
                AppLogger.appendAndLog(
                    StringLogHelper.buildValuesInOrder("try suicide ", foreground, ", easytransfer ", easyTransfer, ", aisTaskWorking "),
                    isWorking, "InfiniteLoopDetectTask"
                )

                // The process kills itself only when every reason to stay alive is absent: not in
                // the foreground, no easy transfer running, no AI task working and no active bind.
                // If any one holds, this run only logs.
                if (!foreground && !easyTransfer && !isWorking && !CleanupTask.inBind()) {
                    LogUtil2.logInfo("InfiniteLoopDetectTask", "InfiniteLoop in background, killMyselfProcess")
                    KillMyselfManager.killMyself(3, AppContextHolder.TaskSchedulerInstance!!)
                }
            }
        }
    }
}
