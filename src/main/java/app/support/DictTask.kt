/*
 * Runs one of many unrelated jobs chosen by taskId, so a single Runnable type can be posted to
 * executors and handlers for each job. The secondary constructors fix the id: the listener
 * constructor ignores its argument and gives task 11, and the no-argument one gives task 5. Most
 * branches act on shared singletons such as the key-value store, the core engine and the
 * device-state manager. Ids without a branch of their own fall through to refreshing the candidate
 * bar skin. Task 28 chains more work by posting task 27, and sometimes a StartupTask, onto the
 * engine handler.
 */
package app.support

import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.aicreate.ChatErrorCode
import ime.config2.AiPageController
import keyboard.BlueImeSettings
import assets.AssetLoader
import app.config.ConfigArrays
import voice.VoiceSettings
import appcontext.AppContextHolder
import app.keyboard.support.CommonCoreDelegate
import app.util3.ImeUtils
import ui.dialog.DialogHolder
import ui.dialog.DialogWindowHelper
import ui.dialog.DismissKeyListener
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import app.emoji.FaceKeyboardHelper
import app.voice.CoreLoaderHolder
import app.analytics.GatherItemManager
import app.threading.HandlerHub
import ime.present.ImeController
import com.vivo.ai.ime.japanengine.JapanCore
import app.service.KeyboardDownloadServiceHolder
import app.dispatch3.CityLocationTracker
import app.logging.LogTags
import permission.PermissionApi
import analytics.report.ClearDeleteReport
import expression.SpeechVendor
import starter.StarterManager
import app.storage.MmkvStore
import app.util2.ContextFlagChecker
import app.util2.LogUtil2
import app.util2.NlpServiceHolder
import app.util2.SdkVersions
import app.util2.WindowUtils
import app.config.store.ConfigStore
import vboot.PermissionHolder
import vboot.ThreadPriorityHolder
import vboot.VBootClient
import vboot.VBootState
import vboot.ThreadPriorityFunction
import vboot.ClientConfig
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.aicreate.AiCreateController
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.framework.KillMyselfManager
import com.vivo.ai.ime.framework.ThreadPriorityHelper
import com.vivo.ai.ime.main.IMEModule
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeJapankeyBoardState
import com.vivo.ai.ime.operation.ModuleApp
import com.vivo.ai.ime.operation.business_network.upload.logicmanager.MemoryWordUploader
import com.vivo.ai.ime.search.BlueImeSearchIndexablesProvider
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.skin.SkinModuleImpl
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.panel.TopBarWidget
import com.vivo.ai.ime.ui.panel.view.composing.ComposingController
import com.vivo.aisdk.nlp.NLPFrame
import com.vivo.kb_external.ExternalManager
import com.xiaojinzi.component.impl.Router
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineRequest
import touch.callback.StylusEventListener

/**
 * taskId selects the branch in run, and any value outside 0 to 28 takes the else branch.
 */
class DictTask(val taskId: Int) : Runnable {

    /**
     * The stylus listener is neither stored nor used; this constructor only selects task 11, the
     * talkback refresh.
     */
    constructor(listener: StylusEventListener?) : this(11)

    /**
     * Selects task 5, which preloads every asset id from ConfigArrays.ids when run.
     */
    constructor() : this(5) {
        val ids = ConfigArrays.ids
    }

    /**
     * Each branch runs synchronously on whatever thread executes this Runnable.
     */
    override fun run() {
        when (taskId) {
            0 -> (BlueImeSearchIndexablesProvider.refreshIndexables())

            1 -> {
                val funcConfig = FuncConfigInfo.Companion.info
                // The shield dialog needs a shield flag, a visible keyboard window, and either an
                // iTheme skin or the real-time picture close-view setting; if any of these is
                // missing, the task returns without showing anything.
                if (funcConfig.isShieldLorlaLio || funcConfig.isShieldSkin) {
                    val aImeApiGroup = ImeController.ImeApiGroup.ImeApiHolder.instance
                    if (!aImeApiGroup.isIMEWindowShown()) {
                        return
                    }
                    val bSkinApiGroup = SkinManager.Holder.instance()
                    if (bSkinApiGroup.isITheme() || ImeSettings.ApiGroup.SettingApiHolder.instance.getBooleanValue("rt_picture_show_close_view")) {
                        val imeView = aImeApiGroup.imeView
                        if (imeView != null) {
                            val context = imeView.context
                            // The message prefix is the skin text when only the iTheme check
                            // holds, the picture text when only the setting holds, or both joined
                            // by an ideographic comma when both hold, e.g. skin + "、" + picture.
                            context?.let { careerDictResource ->
                                var typeContent = careerDictResource.getResources().getString(R.string.quick_setting_skin)
                                val lorlaLioContent = careerDictResource.getResources().getString(R.string.quick_setting_rt_picture)
                                val dbSkinApiGroup = SkinManager.Holder.instance()
                                if (dbSkinApiGroup.isITheme() && ImeSettings.ApiGroup.SettingApiHolder.instance.getBooleanValue("rt_picture_show_close_view")) {
                                    typeContent = typeContent + "\u3001" + lorlaLioContent
                                } else if (ImeSettings.ApiGroup.SettingApiHolder.instance.getBooleanValue("rt_picture_show_close_view")) {
                                    typeContent = lorlaLioContent
                                }
                                // DialogHolder.dialog guards against duplicates: while a dialog is
                                // stored there, no second one is built. It is stored before show,
                                // so any later run sees it.
                                if (DialogHolder.dialog == null) {
                                    var builder: a_2
                                    val float = VRomVersionUtils.getMergedRomVersion(careerDictResource)
                                    // The merged ROM version picks the builder: 13.0 or higher
                                    // uses k_2, and lower versions use an AlertDialogBuilder whose
                                    // fields are reset before an AlertDialog.Builder is attached.
                                    if (float >= 13.0F) {
                                        builder = k_2(careerDictResource, -1)
                                    } else {
                                        val compatBuilder = AlertDialogBuilder(careerDictResource, -1)
                                        compatBuilder.alertBuilder = null
                                        compatBuilder.title = null
                                        compatBuilder.message = null
                                        compatBuilder.positiveText = null
                                        compatBuilder.negativeText = null
                                        compatBuilder.titleSet = false
                                        compatBuilder.messageSet = false
                                        // Prefer the system Vigour alert theme when the ROM provides it
                                        val identifier = compatBuilder.context.getResources()
                                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                                        // getIdentifier returns 0 when the style does not exist,
                                        // and the default dialog theme is used in that case.
                                        if (identifier > 0) {
                                            compatBuilder.alertBuilder = AlertDialog.Builder(compatBuilder.context, identifier)
                                        } else {
                                            compatBuilder.alertBuilder = AlertDialog.Builder(compatBuilder.context)
                                        }
                                        builder = compatBuilder
                                    }
                                    builder.u(R.string.dialog_title_remind)
                                    builder.g(typeContent + careerDictResource.getResources().getString(R.string.func_config_shield_content))
                                    builder.q(R.string.dialog_know, DialogNoopClickListener(5))
                                    val dialog = builder.a()
                                    DialogWindowHelper.setupWindow(careerDictResource, dialog.getWindow())
                                    DialogHolder.dialog = dialog
                                    // Being non-cancelable, the dialog does not close on back or
                                    // outside taps; key events go to the DismissKeyListener set
                                    // below.
                                    dialog.setCancelable(false)
                                    val cDialogHolder = DialogHolder.dialog
                                    cDialogHolder?.show()
                                    LogUtil2.logInfo("FuncConfigShieldDialog", "showDialog")
                                    val listener = DismissKeyListener(0)
                                    val keyDialog = DialogHolder.dialog
                                    keyDialog?.setOnKeyListener(listener)
                                }
                            }
                        }
                    }
                }
            }

            2 -> (FaceKeyboardHelper.prepare())

            // Turns accessibility off both in the device-state cache and in the core delegate.
            // AppContextHolder.current must be set, or the !! throws.
            3 -> {
                val deviceStateManager = JoviDeviceStateManager.SingletonHolder.instance
                deviceStateManager.accessibilityValue.update(false)
                val context = AppContextHolder.current!!
                CommonCoreDelegate.setAccessibilityEnabled(context, false)
            }

            4 -> {
                val word = MemoryWordUploader()
                word.upload()
            }

            // Preloads each configured asset id in array order.
            5 -> {
                val ids = ConfigArrays.ids
                for (value in ids) {
                    AssetLoader.Holder.instance.preload(value)
                }
            }

            // The new-task and clear-task flags let the lexicon page start from a non-activity
            // context, with any existing task stack cleared.
            6 -> {
                Router.with().hostAndPath("lexicon/LexiconLabelActivity").addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_CLEAR_TASK, Intent.FLAG_ACTIVITY_SINGLE_TOP).navigate()
            }

            7 -> (ExternalManager.refreshCandidateBarAfterSwitch())

            8 -> (ExternalManager.resetImeAfterDeviceRemoved())

            9 -> (AiPageController.Holder.releaseBlurEffect())

            10 -> (AiPageController.Holder.releaseHighlightEffect())

            // Talkback state is re-read from the system flags only when the cache is stale and a
            // live context is still held. state[0] or state[2] counts as talkback, and state[1]
            // counts as accessibility. Listeners are notified on every run with the current
            // talkback value, even when nothing was refreshed.
            11 -> {
                val instance = JoviDeviceStateManager.SingletonHolder.instance
                val cache = instance.talkbackCache
                if (cache.isStale()) {
                    val contextRef = instance.contextRef
                    if (contextRef != null) {
                        val context = contextRef.get() as Context?
                        if (context != null) {
                            val state = ContextFlagChecker.queryStates(context)
                            val talkbackEnabled = state[0] || state[2]
                            val accessibilityEnabled = state[1]
                            instance.updateTalkbackSettings(talkbackEnabled)
                            instance.updateAccessibilitySettings(accessibilityEnabled)
                        }
                    }
                }
                instance.listeners.forEach { it.onTalkbackChanged(instance.talkbackValue.getValue()) }
            }

            // Unbinds only when a client is held. Any exception from unbinding is ignored, so the
            // client reference is still cleared.
            12 -> {
                if (NlpServiceHolder.client != null) {
                    try {
                        NLPFrame.unbindService()
                    } catch (e: Exception) {
                    }
                    NlpServiceHolder.client = null
                }
            }

            13 -> {
                // A tid is only sent a request when the stored permission code is 3002 and
                // ThreadPriorityFunction then returns 0. Inside the lock, a code of 1 or less only logs. A
                // tid of 0 or less logs and records -2. The logged code is whichever value was
                // assigned last.
                for (i in ThreadPriorityHelper.boostedThreadIds) {
                    val mInstance = ThreadPriorityHolder.instance
                    // The ThreadPriorityHolder payload must be a ThreadPriorityFunction, or the
                    // cast below throws.
                    var permissionCode = VBootState.getInstance().permissionCode.get()
                    if (permissionCode == 3002) {
                        permissionCode = (mInstance.payload as ThreadPriorityFunction).queryPermission()
                        if (permissionCode == 0) {
                            // Locks on the ConfigStore class, so the code lookup and the request
                            // for one tid run as a single step against other code that
                            // synchronizes on the same class.
                            synchronized(ConfigStore::class.java) {
                                val clientId = ClientConfig.clientId
                                permissionCode = PermissionHolder.instance.getCode(clientId)
                                if (permissionCode <= 1) {
                                    val logPriority = "cancelThreadPriority failed!!!permissionCode:" + permissionCode
                                    Log.w(LogTags.format("ThreadPriorityFunction"), logPriority)
                                } else if (i <= 0) {
                                    val logPriority = "param err tid:" + i
                                    Log.w(LogTags.format("ThreadPriorityFunction"), logPriority)
                                    permissionCode = -2
                                } else {
                                    val bundle = Bundle()
                                    bundle.putInt("tid", i)
                                    permissionCode = VBootClient.getInstance().request(clientId, 3, bundle)
                                }
                            }
                        }
                    }
                    LogUtil2.logInfo("VBootHelper", "cancelThreadPriority tid=" + i + ", code=" + permissionCode)
                }
                // Every tid is handled once and the list is then emptied, so a later run sees only
                // threads boosted after this one.
                ThreadPriorityHelper.boostedThreadIds.clear()
            }

            // Unloads the word manager only if it is loaded, between begin and end log lines.
            14 -> {
                LogUtil2.logInfo("BasePinyinCore", "mReleaseOperationModelsRunnable begin")
                val coreLoader = CoreLoaderHolder.CORE_LOADER
                if (coreLoader.isWordManagerLoaded()) {
                    coreLoader.unloadWordManager()
                }
                LogUtil2.logInfo("BasePinyinCore", "mReleaseOperationModelsRunnable end")
            }

            // vendor is a fixed local, so this branch always destroys the Japanese engine model.
            15 -> {
                val vendor = SpeechVendor.XUNFEI
                when (vendor) {
                    SpeechVendor.XUNFEI -> {
                        JapanCore.instance.engineJapanModelDestroy()
                    }
                    else -> {}
                }
            }

            16 -> ModuleApp.runInitTasks()

            // Resets the current starter client only once the starter has started, and a null
            // client is skipped.
            17 -> {
                if (StarterManager.isStarted) {
                    val client = StarterManager.current
                    client?.onReset()
                }
            }

            18 -> SkinModuleImpl.refresh()

            19 -> {
                CoreEngine.Companion.InstanceHolder.instance.value.execute(EngineCommand.RELOAD_MEMORY_MODEL)
            }

            // One-time UI-mode setup guarded by inputmethodUiInit. IME-app or pad builds store
            // inputmethodUiMode as "not first use" and set secure mode 1. Builds that pass the
            // isNexIme check store false, and builds matching neither write no mode. The init flag
            // is then set in all cases, so later runs skip this block.
            20 -> {
                if (!MmkvStore.instance.mmkv.getBoolean("inputmethodUiInit", false)) {
                    if (ImeUtils.isImeApp() || ImeUtils.isPadIme()) {
                        MmkvStore.instance.putBoolean("inputmethodUiMode", !BlueImeSettings.instance.isFirstUseBlueIme())
                        ImeSettings.ApiGroup.SettingApiHolder.instance.setSecureMode(1)
                    } else if (ImeUtils.isNexIme()) {
                        MmkvStore.instance.putBoolean("inputmethodUiMode", false)
                    }
                    MmkvStore.instance.putBoolean("inputmethodUiInit", true)
                }
                // -1 is the default for a missing key, so the old-user marker is written only
                // once: 0 for a first-time user and 1 otherwise.
                if (MmkvStore.instance.getInt(-1, "float_pip_old_user") == -1) {
                    val isOld = if (BlueImeSettings.instance.isFirstUseBlueIme()) 0 else 1
                    MmkvStore.instance.putInt(isOld, "float_pip_old_user")
                }
            }

            // The saved Japanese keyboard state is applied only if the Japanese layout is
            // downloaded and the saved status is 1. The key is removed in every case, so it is
            // never applied twice.
            21 -> {
                if (MmkvStore.instance.mmkv.contains("japankeyboardrestore")) {
                    val jpService = KeyboardDownloadServiceHolder.keyboardDownloadService
                    val jpLangCode = "JAPANESE"
                    if (jpService.isDownloaded(jpLangCode)) {
                        val state = MmkvStore.instance.getObject("japankeyboardrestore", ImeJapankeyBoardState::class.java, null)
                        if (state != null && state.status == 1) {
                            jpService.setEnable(jpLangCode, true)
                        }
                    }
                    MmkvStore.instance.remove("japankeyboardrestore")
                }
            }

            22 -> {
                CoreEngine.Companion.InstanceHolder.instance.value.execute(EngineCommand.EXTRACT_SELF_MADE_WORDS)
            }

            23 -> {
                // Voice contact access is only ever switched off here, when contacts permission is
                // missing.
                if (!PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasContactsPermission()) {
                    VoiceSettings.setContactsEnabled(false)
                }
            }

            // The registered flag is tested and set inside the lock, so only the first caller sees
            // wasRegistered as false and sets up the receiver and the alarm.
            24 -> {
                val killMySelf = KillMyselfManager.InstanceHolder.instance
                val context = IMEModule.appContext
                val wasRegistered = synchronized(KillMyselfManager.lock) {
                    val registered = killMySelf.registered
                    if (!killMySelf.registered) {
                        killMySelf.registered = true
                    }
                    registered
                }
                if (!wasRegistered && killMySelf.alarmManager == null) {
                    killMySelf.alarmManager = WindowUtils.getAlarmManager()
                    val filter = IntentFilter("com.vivo.ai.ime.framework.killmyself")
                    val receiver = killMySelf.receiver
                    // When SdkVersions.isAtLeastT is true, the registerReceiver overload that
                    // takes a flags argument is used.
                    if (SdkVersions.isAtLeastT()) {
                        context.registerReceiver(receiver, filter, 4)
                    } else {
                        context.registerReceiver(receiver, filter)
                    }
                    val broadcast = PendingIntent.getBroadcast(
                        context, 10088,
                        Intent("com.vivo.ai.ime.framework.killmyself"), 201326592
                    )
                    // Hourly broadcast that lets the process restart itself
                    killMySelf.alarmManager!!.setRepeating(1, System.currentTimeMillis(), 3600000L, broadcast)
                }
                // This path updates the location only when location permission is held, unlike
                // task 25, which updates it without checking.
                val hasLocationPermission = PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager.hasLocationPermission()
                if (hasLocationPermission) {
                    CityLocationTracker.InstanceHolder.instance.updateLocation(IMEModule.appContext)
                }
            }

            25 -> CityLocationTracker.InstanceHolder.instance.updateLocation(IMEModule.appContext)

            // Cancels the timeout timer, then reports a timeout error to the chat callback, if one
            // is set, with the current session id and no extra data.
            26 -> {
                AiCreateController.timeoutTimer.cancel()
                val code = ChatErrorCode.TimeOut.code
                val subsystem = AiCreateController.sessionId
                AiCreateController.chatCallback?.onError(code, "timeout client fallback", subsystem, emptyMap())
            }

            // The report goes to fetch, its clear count is incremented, and it is stored again;
            // e.g. if fetch leaves clear at 4, 5 is stored.
            27 -> {
                val report = ClearDeleteReport()
                val itemManager = GatherItemManager.instance
                itemManager.fetch(report, null)
                report.clear++
                itemManager.store(report, null)
            }

            // Queries composing info synchronously and posts StartupTask(21) when the info is null
            // or its alignInfo is empty. Task 27 is posted in every case, and both run later, in
            // posting order, on the engine handler's thread.
            28 -> {
                val coreEngine = CoreEngine.Companion.InstanceHolder.instance.value
                val info = coreEngine.requestSync(EngineRequest.QUERY_COMPOSING_INFO, null).composingInfo
                if (TextUtils.isEmpty(if (info != null) info.alignInfo else null)) {
                    HandlerHub.Holder.instance.engineHandler.post(StartupTask(21))
                }
                HandlerHub.Holder.instance.engineHandler.post(DictTask(27))
            }

            else -> {
                // Fallback for any other id: reapplies the candidate bar skin and refreshes
                // composing, but only when the bar exists.
                val candidateBar = TopBarWidget.instance.candidateBar
                if (candidateBar != null) {
                    candidateBar.applySkin()
                    val instance = ComposingController.instance
                    instance.refresh()
                }
            }
        }
    }
}
