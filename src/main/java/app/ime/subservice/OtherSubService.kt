/*
 * Gathers miscellaneous input-method lifecycle work into one sub-service that reacts to start,
 * show, hide and finish callbacks. A fixed list of release tasks is built once in the constructor;
 * these tasks are started when the input view starts and when the window hides. Their pending
 * runnables are removed when the window is shown again or input finishes. Device-state and
 * permission listeners are registered in onStartInputView and removed in onFinishInput, so those
 * two calls are expected to pair. Location runnables on a shared handler are cancelled and
 * reposted on show and hide, and clipboard, verification-code and chat-send state is reset as
 * input ends.
 */
package app.ime.subservice

import android.content.Context
import android.inputmethodservice.InputMethodService
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.inputmethod.ExtractedTextRequest
import kotlin.math.abs
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper

import app.cleanup.AbnormalStateReleaseTask
import app.cleanup.PopupReleaseTask
import app.cleanup.ProcessReleaseTask
import app.cleanup.ReleaseTask
import app.cleanup.SkinCacheReleaseTask
import app.cleanup.SoftViewCacheReleaseTask
import app.cleanup.SpeechMemoryReleaseTask
import permission.PermissionListener as PermissionCallback
import permission.PermissionApi
import permission.PermissionType
import app.ime.support.CrashReportConfig
import app.storage.PreferenceUtil
import app.sync.SyncManager
import app.threading.HandlerHub
import executor.TaskExecutor
import util.AccessibilityUtils
import app.util2.DeviceUtils
import app.util2.LiveTextHelper
import app.util2.LogUtil2
import app.util2.NlpServiceHolder
import app.util2.PerfTrace
import app.util2.TimeMonitor
import app.util3.ImeUtils
import util.path.MiscUtils
import appcontext.AppContextHolder
import app.service.WhiteListMatcherHolder
import app.service.LexiconServiceHolder
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.sms.SmsCardReceiver
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.InputKeyHandler
import com.vivo.ai.ime.ui.panel.ClientRecommendHandler
import com.vivo.ai.ime.ui.panel.CoreRecommendHandler
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry as TopBarViewHolder
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.performance.PerformanceConfig
import com.vivo.ai.ime.module.api.skin.SkinManager
import engine.result.CoreEngine
import ime.chat.ChatSendActionMonitor
import ime.config2.ImeViewManagerApi
import formfill.FormFillServiceHolder
import ime.llm.LlmSwitchManager
import ime.location.LocationHelper
import ime.service.registry.ExternalKeyboardServiceHolder
import ime.present.ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
import ime.present.PresentSubService
import ime.scene.InputSceneHelper
import ime.helper.ClipboardHelper
import ime.helper.VerifyCodeHelper
import popup.ComposingPopupHolder
import ime.dialog.DialogState
import voice.VoiceConfigManager

/**
 * 杂项功能子服务。 所有其他的分散功能统一在这里收拢管理。
 */
class OtherSubService : PresentSubService() {

    /**
     * Run by onStartInputView and onWindowHidden; cancellation in onWindowShown and onFinishInput
     * goes only through each task's own handler and runnable.
     */
    private val tasks = ArrayList<ReleaseTask>()
    /**
     * Kept as a field so the same instance is passed to addListener in onStartInputView and
     * removeListener in onFinishInput.
     */
    private val deviceStateListener: DeviceStateListener = DeviceStateListener()
    /**
     * Kept as a field so the same instance is passed to listenerPermission and
     * unListenerPermission.
     */
    private val permissionListener: PermissionListener = PermissionListener()

    /**
     * The abnormal-state task uses its own handler from HandlerHub, and every other task shares
     * one main-looper handler; the numeric arguments are passed to each task constructor as given.
     */
    init {
        val uiHandler = Handler(Looper.getMainLooper())
        val abnormalHandler = HandlerHub.getInstance().abnormalStateHandler
        tasks.add(AbnormalStateReleaseTask(abnormalHandler, 20000))
        tasks.add(SkinCacheReleaseTask(uiHandler, 120000))
        tasks.add(PopupReleaseTask(uiHandler, 90000))
        tasks.add(SoftViewCacheReleaseTask(uiHandler, 60000))
        tasks.add(SpeechMemoryReleaseTask(uiHandler))
        tasks.add(ProcessReleaseTask(1, 60000, uiHandler))
        tasks.add(ProcessReleaseTask(0, 90000, uiHandler))
    }

    /**
     * Uses an empty package name when there is no editor info, and writes it under the same
     * PerformanceConfig lock used by onShowInputView and onTalkbackChanged.
     */
    override fun onStartInput(service: InputMethodService) {
        val packageName = service.currentInputEditorInfo?.packageName ?: ""
        synchronized(PerformanceConfig) {
            PerformanceConfig.targetPackage = packageName
        }

        // The handwriting view check is handed to the executor rather than run inside this
        // callback.
        TaskExecutor.getInstance().submit(Runnable {
            HandWritingMonitor.getInstance().monitorInputView()
        })
    }

    /**
     * While the chat-send monitor is active, a non-empty selection resets the count to 0 and a
     * collapsed cursor raises it by one. For example, a selection from 3 to 7 gives a distance of
     * 4, so the count becomes 0, while 5 to 5 gives 0, so a count of 10 becomes 11. The extracted
     * text, or null, is passed on either way.
     */
    override fun onUpdateSelection(service: InputMethodService, newSelStart: Int, newSelEnd: Int, fromUser: Boolean) {

        val extractedText =  IMEService.getInstance()?.getExtractedText()
        CrashReportConfig.logBooleanWithTag(
            "collectUpdateSelection: active=",
            "ChatSendActionMonitor",
            ChatSendActionMonitor.active
        )
        if (ChatSendActionMonitor.active) {
            if (abs(newSelEnd - newSelStart) != 0) {
                ChatSendActionMonitor.sendCount = 0
            } else {
                // 999 is the ceiling and also the value onFinishInputView stores, so after a
                // finished view the count stays at 999 until a selection resets it.
                if (ChatSendActionMonitor.sendCount < 999) {
                    ChatSendActionMonitor.sendCount++
                }
            }
            ChatSendActionMonitor.onTextChanged(extractedText?.text?.toString())
        }
    }

    override fun onCreateInputView(service: InputMethodService) {}

    override fun onStartInputView(service: InputMethodService) {
        // Registers the permission and device-state listeners that onFinishInput removes.
        PermissionApi.getInstance().listenerPermission(permissionListener)
        JoviDeviceStateManager.getInstance().addListener(deviceStateListener)

        // 通过反射读取系统状态栏高度，失败时为0
        var statusBarHeight = 0
        try {
            val demenClass: Class<*> = Class.forName("com.android.internal.R\$dimen")
            val dimenInstance: Any = demenClass.newInstance()
            // The field value is converted to an id through its string form, so a non-integer
            // value throws and is swallowed like the other failures.
            val resId: Int = demenClass.getField("status_bar_height").get(dimenInstance).toString().toInt()
            statusBarHeight =
                service.getApplicationContext().getResources().getDimensionPixelOffset(resId)
        } catch (e: Exception) {
        }
        // Written even when the lookup failed, so the field is then 0 and not an earlier value.
        ImeUtils.cachedDensity = statusBarHeight
        PermissionApi.getInstance().checkPrivacyPermission()
        ClipboardHelper.getInstance().init(service)
        // Copies the verification-code helper's scene state into the scene helper; onFinishInput
        // later checks this same field for null.
        InputSceneHelper.getInstance().sceneState = VerifyCodeHelper.getInstance().sceneState
        WhiteListMatcherHolder.getWhiteListMatcher().unInit()
        // Calling unInit before init restarts the whitelist matcher on each view start;
        // onWindowHidden releases it and onWindowShown initialises it again.
        WhiteListMatcherHolder.getWhiteListMatcher().init()
        // The common phrases, released when the window hides, are read again when none are loaded.
        LexiconServiceHolder.getService().sync(service, false)

        // Cancels any pending location runnables and schedules the delayed one 2000 ms out.
        LocationHelper.getInstance().run {
            HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(actionRunnable)
            HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(delayedRunnable)
            HandlerHub.getInstance().getGameCubeHandler().postDelayed(delayedRunnable, 2000L)
        }
        HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(LocationHelper.getInstance().actionRunnable)
        HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(LocationHelper.getInstance().delayedRunnable)
        // 2 * 60 * 1000 ms is two minutes, the same delay onWindowHidden uses for the action
        // runnable.
        HandlerHub.getInstance().getGameCubeHandler()
            .postDelayed(LocationHelper.getInstance().actionRunnable, 2 * 60 * 1000)
        SkinManager.getInstance().copyBBkPreview()
        // Starts every release task; onWindowShown removes their pending runnables if the window
        // appears.
        for (task in tasks) {
            task.execute()
        }
        TaskExecutor.getInstance().submitNamed(
            MultiTaskRunnable(), "load_tools"
        )
        // Posted to the main handler, so it runs after this callback returns and not inside it.
        SystemHelper.getMainHandler().post(DispatchRunnable())
    }

    /**
     * Undoes the hide-time scheduling by re-initialising the whitelist matcher released in
     * onWindowHidden, re-arming the 2000 ms location delay, and removing each task's runnable so
     * release work still pending from the hide does not run.
     */
    override fun onWindowShown() {
        WhiteListMatcherHolder.getWhiteListMatcher().init()

        LocationHelper.getInstance().run {
            HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(actionRunnable)
            HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(delayedRunnable)
            HandlerHub.getInstance().getGameCubeHandler().postDelayed(delayedRunnable, 2000L)
        }

        LogUtil2.logInfo("OtherSubService", "notifyShowWindowTasks")
        for (task in tasks) {
            task.handler.removeCallbacks(task.runnable)
        }
        LlmSwitchManager.getInstance().load()
    }

    override fun refreshTopBar() {
        val topBar = TopBarViewHolder.getInstance().topBarView
        // Does nothing when no top bar view exists yet.
        topBar?.postPendingTask()
    }

    override fun onWindowHidden(service: InputMethodService) {
        EditBarApi.getInstance().let {
            // The edit bar is reset only when it is busy and its editor has a current item.
            if (!it.isIdle()) {
                val editItem = it.getEditor()?.getCurrentItem()
                editItem?.let { item ->
                    LogUtil2.logInfo("ImeEditHelper", "onWindowHidden: $item")
                    // 退出EditBar
                    it.resetEditBar()
                }
            }
        }
        ComposingPopupHolder.getInstance().dismiss()

        // Starts every release task again for the hidden period.
        for (task in tasks) {
            task.execute()
        }

        LiveTextHelper.getInstance().run {
            // The non-null assertion throws if the context holder is empty; removing before
            // posting leaves a single start runnable pending, which runs 10000 ms later.
            context = AppContextHolder.context!!.applicationContext
            handler.removeCallbacks(startRunnable)
            handler.postDelayed(startRunnable, 10000L)
        }

        LocationHelper.getInstance().run {
            HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(actionRunnable)
            HandlerHub.getInstance().getGameCubeHandler().removeCallbacks(delayedRunnable)
            // Replaces any pending location work with only the action runnable, due two minutes
            // out.
            HandlerHub.getInstance().getGameCubeHandler().postDelayed(actionRunnable, 2 * 60 * 1000)
        }

        // Released here and re-initialised in onWindowShown or onStartInputView.
        WhiteListMatcherHolder.getWhiteListMatcher().unInit()

        FormFillServiceHolder.getService().releaseVMemoryData()
        LexiconServiceHolder.getService().release()
    }

    /**
     * Tears down per-input state: engine finish work is posted, input presents are unregistered,
     * helpers are reset, listeners from onStartInputView are removed and pending release runnables
     * are cancelled.
     */
    override fun onFinishInput(service: InputMethodService) {
        HandlerHub.getInstance().getEngineHandler().post(FinishInputTask())
        ImeServiceHolder.getImeService().unregisterInputPresentAll()

        ClipboardHelper.getInstance().let {
            it.resetState()
            // The clipboard listener is removed only when a manager exists; the manager and
            // context are nulled either way so nothing from this input is kept.
            if (it.clipboardManager != null) {
                LogUtil2.logInfo("ClipboardHelper", "removePrimaryClipChangedListener");
                it.clipboardManager?.removePrimaryClipChangedListener(it)
            }
            it.clipboardManager = null
            it.context = null
        }
        VerifyCodeHelper.getInstance().let {
            it.reset()
            AppContextHolder.context!!
            // The SMS card receiver instance is cleared only when a scene state exists, which
            // onStartInputView copies from the verification-code helper.
            if (InputSceneHelper.getInstance().sceneState != null) {
                SmsCardReceiver.setInstance(null)
            }
        }

        SystemHelper.getMainHandler().post(FinishInputViewRunnable())
        JoviDeviceStateManager.getInstance().removeListener(deviceStateListener)
        PermissionApi.getInstance().unListenerPermission(permissionListener)
        // Passes true here, while onFinishInputView passes false.
        VoiceConfigManager.getInstance().unbindASR(true)
        ImeViewManagerApi.getInstance().resetConfig()
        for (task in tasks) {
            task.handler.removeCallbacks(task.runnable)
        }
    }

    override fun onFinishInputView(service: InputMethodService, finishingInput: Boolean) {
        //导航栏,压后台逻辑
        TopBarWidget.viewPlugins.forEach {
            it.navInputFinish()
        }
        // Removes the data inserter that onShowInputView adds, so repeated show and finish cycles
        // do not stack inserters.
        CoreEngine.getInstance().removeDataInserter(TopBarWidget.dataInserter)
        LogUtil2.logInfo("ChatSendActionMonitor", "collectFinishInputView")
        ChatSendActionMonitor.active = false
        ChatSendActionMonitor.lastText = null
        // Deactivates the monitor and parks its count at the ceiling onUpdateSelection will not
        // increment past.
        ChatSendActionMonitor.sendCount = 999
        HandlerHub.getInstance().getEngineHandler().post(FinishInputViewWorker())

        // Counted only when the view finishes without input also finishing; a missing value reads
        // as 0, so a stored 4 becomes 5.
        if(!finishingInput) {
            // 记录皮肤动画个数
            PreferenceUtil.putInt(
                "skin_animation_count_panel_show",
                PreferenceUtil.getInt(
                    "skin_animation_count_panel_show",
                    0
                ) + 1
            )
        }

        ClipboardHelper.getInstance().resetState()
        VerifyCodeHelper.getInstance().reset()
        SystemHelper.getMainHandler().post(FinishViewRunnable())
        VoiceConfigManager.getInstance().unbindASR(false)
    }

    override fun onShowInputView(service: InputMethodService, restarting: Boolean) {
        //导航栏,压后台逻辑
        TopBarWidget.viewPlugins.forEach {
            val context = TopBarWidget.context
            // Plugins are initialised only when the top bar has a context; otherwise the loop
            // skips each one.
            if (context != null) {
                it.init(context)
            }
        }
        InputKeyHandler.clientListener = ClientRecommendHandler(TopBarWidget)
        InputKeyHandler.coreListener = CoreRecommendHandler()
        CoreEngine.getInstance().addDataInserter(TopBarWidget.dataInserter)
        PerfTrace.startTrace("IMEServiceTrace.showPreViewCloudWord")
        var cloudWord = WordInfo()
        cloudWord.source = 2004
        cloudWord.originalSource = -100
        cloudWord.setWord(service.resources.getString(R.string.mechanical_skin_preview_tag))
        ComposingController.getInstance().showWord(cloudWord)
        PerfTrace.endTrace("IMEServiceTrace.showPreViewCloudWord", 1)

        // Clipboard, verification-code, accessibility and speech binding run only on a fresh show,
        // not on a restart.
        if (restarting.not()) {
            PerfTrace.startTrace("IMEServiceTrace.ClipboardVerify")
            // The newer event goes first. If the last code's timestamp is after the last clipboard
            // show time, the SMS card is tried first and the clipboard candidate is shown only
            // when that returns false; otherwise the clipboard goes first and the SMS card is the
            // fallback. For example, timestamp 500 against show time 400 takes the first branch.
            if (VerifyCodeHelper.getInstance().getLastCode().getTimestamp()
                > ClipboardHelper.getInstance().getLastShowTime()
            ) {
                val result =
                    VerifyCodeHelper.getInstance().updateSmsCardState(service)
                LogUtil2.logWarning("SmartInputUtils", "checkShow: 1-result=" + result)
                if (!result) {
                    ClipboardHelper.getInstance().init(service)
                    ClipboardHelper.getInstance().showClipCandidate(false)
                }
            } else {
                ClipboardHelper.getInstance().init(service)
                val result =
                    ClipboardHelper.getInstance().showClipCandidate(false)
                LogUtil2.logWarning("SmartInputUtils", "checkShow: 2-result=" + result)
                if (!result) {
                    VerifyCodeHelper.getInstance().updateSmsCardState(service)
                }
            }
            PerfTrace.endTrace("IMEServiceTrace.ClipboardVerify", 1)
            val deviceStateManager = JoviDeviceStateManager.getInstance()
            // 无障碍状态有变化时，先按当前上下文刷新
            if (deviceStateManager.accessibilityCache.isStale()) {
                val context: Context? = deviceStateManager.contextRef?.get()
                if (context != null) {
                    val states = AccessibilityUtils.getAccessibilityStates(context)
                    // Talkback counts as on when either the first or the third state is set; the
                    // second state alone drives the accessibility setting.
                    deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                    deviceStateManager.updateAccessibilitySettings(states[1])
                }
            }
            // Read after the optional refresh so PerformanceConfig receives the updated value.
            val talkbackEnabled = deviceStateManager.talkbackValue.get()
            synchronized(PerformanceConfig) {
                PerformanceConfig.talkbackEnabled = talkbackEnabled
            }
            DialogState.setShowing(true)
            //绑定ASR(AI Speech)服务
            PerfTrace.startTrace("IMEServiceTrace.bindASR")
            VoiceConfigManager.getInstance().bindASR()
            PerfTrace.endTrace("IMEServiceTrace.bindASR", 1)
        }
        PerfTrace.startTrace("IMEServiceTrace.updateGameEditor")
        // The game editor adjustment runs only for the IMEService subclass with editor info, and
        // only for two specific package names.
        if (service is IMEService && service.currentInputEditorInfo != null) {
            val editorInfo = service.currentInputEditorInfo
            val inputConnection = service.inputConnectionProxy
            if (editorInfo.packageName == "com.tencent.tmgp.sgame"
                || editorInfo.packageName == "com.tencent.qt.qtl"
            ) {
                TimeMonitor.getInstance().startTiming("ImeNavmpl-adjustGameKeyboardInputText()-getExtractedText")
                // Requests up to 10 lines and 1000 characters; flags 0 asks for a one-time
                // snapshot without monitoring.
                val extractedText = inputConnection.getExtractedText(ExtractedTextRequest().apply {
                    hintMaxLines = 10
                    hintMaxChars = 1000
                }, 0)
                TimeMonitor.getInstance()
                    .endTiming("ImeNavmpl-adjustGameKeyboardInputText()-getExtractedText")
                if (extractedText != null) {
                var text = extractedText.text
                // A null text becomes empty, so deletion and commit still run with length 0.
                if (text == null) {
                    text = ""
                }
                val startTime = System.currentTimeMillis()
                try {
                    val newText =
                        SpannableString(text)
                    // The span covers the whole text at size 16 in dip units, as the true flag
                    // selects.
                    newText.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        newText.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Inside one batch edit, deletes text.length characters on each side of the
                    // cursor and commits the resized copy. It then restores the original selection
                    // by adding startOffset to the relative selection; for example, offset 0 with
                    // selection 2 to 5 gives setSelection(2, 5).
                    inputConnection.beginBatchEdit()
                    inputConnection.deleteSurroundingText(text.length, text.length)
                    inputConnection.commitText(newText, 1)
                    val base = extractedText.startOffset
                    inputConnection.setSelection(
                        base + extractedText.selectionStart,
                        base + extractedText.selectionEnd
                    )
                } finally {
                    // The finally block ends the batch and logs the elapsed time even if an edit
                    // call throws.
                    inputConnection.endBatchEdit()
                    MiscUtils.logLong(
                        System.currentTimeMillis() - startTime,
                        "adjustGameKeyboardInputText cost: ",
                        "KeyboardUtils"
                    )
                }
                }
            }
        }
        PerfTrace.endTrace("IMEServiceTrace.updateGameEditor", 1)
        //支持外接键盘引导toast切换按键
        ExternalKeyboardServiceHolder.service.showSwitchToast(service)
        EditBarApi.getInstance().refresh()
    }

    /**
     * Receives device changes only between onStartInputView and onFinishInput, when it is
     * registered.
     */
    private class DeviceStateListener : JoviDeviceStateManager.EmptyDeviceStateListener() {
        override fun onBootUpChanged(bootup: Boolean) {
            // When bootup turns false, NLP languages reload on the executor. The keyboard is
            // hidden if the config asks for it or the window is shown, unless isAtLeastBaklava is
            // true.
            if (!bootup) {
                TaskExecutor.getInstance().submitNamed(Runnable {
                    NlpServiceHolder.getNlpService().loadLanguages()
                }, "ais_parse")

                if (ImeViewManagerApi.getInstance().getConfig().hideOnPresent || ImeServiceHolder.getImeService().isIMEWindowShown()) {
                    if(!DeviceUtils.isAtLeastBaklava()) {
                        LogUtil2.logInfo("OtherSubService", "onUserPresent off need hideIme")
                        ImeServiceHolder.getImeService().hideIME(0)
                    }
                }
            }
        }

        override fun onActivityVisibleChanged(visibility: Boolean) {
            if (visibility) {
                HandlerHub.getInstance().getEngineHandler().post(RemoteInitTask())
                SyncManager.getInstance().startSyn(1)
            }
        }

        override fun onPictureModeChanged(status: Boolean) {
            // Sync starts only when picture mode turns on while the device is charging.
            if (status && JoviDeviceStateManager.getInstance().chargingValue.get()) {
                SyncManager.getInstance().startSyn(1)
            }
        }

        override fun onTalkbackChanged(status: Boolean) {
            // Keeps PerformanceConfig in step between shows, under the same lock as
            // onShowInputView.
            synchronized(PerformanceConfig) {
                PerformanceConfig.talkbackEnabled = status
            }
        }
    }

    private class PermissionListener : PermissionCallback {
        override fun onPermissionChanged(permissionTypes: ArrayList<PermissionType>) {
            // Only a change that includes location reloads the country dictionary, on the main
            // handler; other permission types are ignored.
            if (permissionTypes.contains(PermissionType.LOCATION)) {
                SystemHelper.getMainHandler().post(Runnable {
                    LocationUtils.reloadCountryDictIfSameCity()
                })
            }
        }

    }
}
