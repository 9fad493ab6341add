/*
 * Runs one start-up, teardown or background step chosen by taskId, so a single Runnable type can
 * be posted for many jobs. Ids 0 to 24 each name one step, such as showing the keyboard, loading
 * the dictionary, releasing effects, raising engine thread priority, counting statistics or
 * copying skin previews. Any other id starts the DeferredInitializer. The class keeps no state of
 * its own; each step reaches singletons or holders directly. The secondary constructor ignores its
 * observer and always builds task 9, the talkback refresh.
 */
package com.vivo.ai.ime.main

import analytics.report.ClearDeleteReport
import analytics.report.PackageCountStat
import app.analytics.GatherItemManager
import appcontext.AppContextHolder
import app.handwrite.present.ActionLogger
import app.service.WordDataServiceHolder
import app.storage.MmkvStore
import app.util2.AppInfoUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.PerfTrace
import app.util3.ImeUtils
import app.voice.CoreLoaderHolder
import callbacks.SwitchCallback
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.framework.ThreadPriorityHelper
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.operation.business_network.upload.logicmanager.ContactPersonUploader
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.skin.ModuleApp
import com.vivo.ai.ime.ui.panel.view.customtoolbar.CustomToolBarManager
import com.vivo.ai.ime.ui.panel.view.customtoolbar.ToolBoxSetting
import com.xiaojinzi.component.impl.service.ServiceManager
import deferred.DeferredInitializer
import devicestate.DeviceStateObserver
import engine.result.CoreEngine
import engine.result.EngineCommand
import handwrite.HandWriteService
import ime.config2.AiPageController
import ime.present.ExtTextStrategyHost
import ime.present.ImeController
import ime.present.PinyinSymbolChecker
import llm.LlmSwitchManagerHolder
import privacy.PrivacyService
import skincopy.SkinCopier
import starter.StarterManager
import starter.engine.EngineStarter
import starter.steps.PhaseStarter
import voicestarter.VoiceStarterHost
import java.io.File

class StartupTask(val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> InputPanelImpl.showImeNow()
            1 -> android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.lazyInstance)
            2 -> ContactPersonUploader().upload()
            3 -> WordDataServiceHolder.service.loadDict(true)
            // Each call is guarded by its enabled flag, so a tool is touched only while it is on.
            4 -> {
                if (ToolBoxSetting.translateEnabled) {
                    ToolBoxSetting.toggleTranslateView(false)
                }
                if (ToolBoxSetting.realTimePictureEnabled) {
                    ToolBoxSetting.toggleRealTimePicture()
                }
            }
            5 -> {
                val imeView = ImeController.ImeApiGroup.ImeApiHolder.instance.getImeView()
                if (imeView != null) {
                    imeView.setBlur(true)
                }
            }
            6 -> LlmSwitchManagerHolder.manager.unInit()
            7 -> {
                // Releases the mask effect and clears the field, so a later run finds null and
                // does nothing.
                val pressEffectController = AiPageController.maskEffect
                if (pressEffectController != null) {
                    pressEffectController.release()
                    AiPageController.maskEffect = null
                }
            }
            8 -> AiPageController.AiPageActions.releasePressEffect()
            // Accessibility states are read again only when the cached talkback value is stale and
            // the context is still alive. Listeners are notified in every case, using the current
            // talkbackValue.
            9 -> {
                val deviceStateManager = JoviDeviceStateManager.SingletonHolder.instance
                if (deviceStateManager.talkbackCache.isStale()) {
                    val contextRef = deviceStateManager.contextRef
                    if (contextRef != null) {
                        val context = contextRef.get()
                        if (context != null) {
                            val accessibilityStates = NavigationBarUtils.getAccessibilityStates(context)
                            // Talkback counts as on when entry 0 or entry 2 of the states is true;
                            // entry 1 drives the accessibility setting.
                            deviceStateManager.updateTalkbackSettings(accessibilityStates[0] || accessibilityStates[2])
                            deviceStateManager.updateAccessibilitySettings(accessibilityStates[1])
                        }
                    }
                }
                deviceStateManager.listeners.forEach { it.onTalkbackChanged(deviceStateManager.talkbackValue.getValue()) }
            }
            10 -> ActionLogger.log("a")
            11 -> {
                // Sets priority 0 on every thread id the core loader returns; the log records only
                // how many ids there are.
                val pyCoreTids = CoreLoaderHolder.coreLoader.getPyCoreTids()
                LogUtil2.logInfo("VBootManager", "getPyCoreTids tidList =" + pyCoreTids.size)
                for (number in pyCoreTids as List<Number>) {
                    ThreadPriorityHelper.setThreadPriority(0, number.toInt())
                }
            }
            12 -> {
                // The queue is filled only when it is empty, in this order: voice starter, phase
                // 0, engine, phase 1. The run is then marked as not started.
                val queue = StarterManager.starterQueue
                if (queue.isEmpty()) {
                    queue.offer(VoiceStarterHost.instance.getVoiceStarter())
                    queue.offer(PhaseStarter(0))
                    queue.offer(EngineStarter())
                    queue.offer(PhaseStarter(1))
                    StarterManager.isStarted = false
                    StarterManager.mAis.set(true)
                    queue.size
                }
                // In every case the timeout task is posted 180000 ms (three minutes) ahead,
                // replacing any earlier posting, before the next starter runs.
                val handler = StarterManager.mainHandler
                val timeoutTask = StarterManager.sSchedulerRunnable
                handler.removeCallbacks(timeoutTask)
                handler.postDelayed(timeoutTask, 180000L)
                StarterManager.startNext()
            }
            13 -> ModuleApp.initAsync()
            14 -> PinyinSymbolChecker.instance.init()
            15 -> {
                if (PrivacyService.Factory.Holder.instance.hasNetPermission() || ImeUtils.hasBasicPermission()) {
                    PerfTrace.filter = SwitchCallback(27)
                }
            }
            16 -> com.vivo.ai.ime.ModuleApp.initDelayed()
            17 -> ExtTextStrategyHost.instance.initExtTextFetchStrategy()
            18 -> {
                CustomToolBarManager.instance.init()
                val instance = ImeSettings.Factory.Holder.instance
                // firstUseTime is written only while it reads 0, so the first recorded time is
                // kept on later runs.
                if (instance.getLongValue("firstUseTime") == 0L) {
                    instance.setLongValue("firstUseTime", System.currentTimeMillis())
                }
            }
            19 -> CoreEngine.instance.execute(EngineCommand.REFRESH_DYNAMIC)
            20 -> {
                LogUtil2.logError("HWEngineDetctor", "destroyRunnable do")
                // The !! throws if ServiceManager returns no HandWriteService.
                val handWriteService = ServiceManager.get(HandWriteService::class.java)!!
                handWriteService.destroyKeyboardHandWrite()
            }
            21 -> {
                // Fetches the stored report, adds one to clear and stores it back, so each run
                // counts one clear.
                val clearDeleteReport = ClearDeleteReport()
                val gatherItemManager = GatherItemManager.instance
                gatherItemManager.fetch(clearDeleteReport, null)
                clearDeleteReport.clear++
                gatherItemManager.store(clearDeleteReport, null)
            }
            22 -> {
                val packageCountStat = PackageCountStat()
                val service = IMEService.instance
                // The key is the editor's package name, or "unkonw" when there is no service or
                // editor. Names containing the two listed package strings become "1" and "2". For
                // example, com.tencent.mm.plugin gives the key "1", and each key keeps its own
                // count.
                val editorInfo = if (service != null) service.currentInputEditorInfo else null
                var packageKey: String? = null
                if (editorInfo != null) {
                    packageKey = editorInfo.packageName
                }
                if (packageKey == null) {
                    packageKey = "unkonw"
                }
                if (packageKey.contains("com.tencent.mm", false)) {
                    packageKey = "1"
                } else if (packageKey.contains("com.tencent.mobileqq", false)) {
                    packageKey = "2"
                }
                val gatherItemManager = GatherItemManager.instance
                gatherItemManager.fetch(packageCountStat, arrayOf(packageKey))
                packageCountStat.counts++
                gatherItemManager.store(packageCountStat, arrayOf(packageKey))
            }
            23 -> CoreEngine.instance.unloadCoreModel(3)
            24 -> {
                val lastVerInfo = MmkvStore.instance.store.getString("KV_ASSETS_SKIN_VERSION_INFO", "")
                val context = AppContextHolder.instance!!
                // The current version info is versionName|versionCode, for example 1.2|120, and it
                // is compared with the value saved after the last successful copy.
                val curVerInfo = AppInfoUtils.getVersionName(context) + "|" + AppInfoUtils.getVersionCode(context)
                LogUtil2.logInfo("PhotoCopyUtil", "copy lastVerInfo = " + lastVerInfo + ", curVerInfo = " + curVerInfo)
                // Same version: copy again only when an expected preview folder is missing
                if (curVerInfo == lastVerInfo) {
                    val defaultPreview = File("/data/bbkcore/input_default_preview/")
                    val blurPreview = File("/data/bbkcore/input_blur_preview/")
                    val innerSkin = File("/data/bbkcore/bbkthemeres/innerinputskin/")
                    // The blur folder is required only when blur previews are supported, and the
                    // inner skin folder only in debug mode.
                    if (defaultPreview.exists() && (!SkinSoundPaths.supportsBlurPreview() || blurPreview.exists())
                        && (!ImeUtils.isDebugMode || innerSkin.exists())) {
                        return
                    }
                }
                try {
                    SkinCopier.copyDefaultPreview()
                    if (SkinSoundPaths.supportsBlurPreview()) {
                        SkinCopier.copyBlurPreview()
                    }
                    if (ImeUtils.isDebugMode) {
                        SkinCopier.copyInnerSkin()
                    }
                    // The version is saved only after every copy succeeds, so a failed copy is
                    // tried again on the next run. finishCopy runs whether or not a copy failed.
                    MmkvStore.instance.putString("KV_ASSETS_SKIN_VERSION_INFO", curVerInfo)
                } catch (e: Exception) {
                    LogUtil2.logWarningWithThrowable("PhotoCopyUtil", "copyPreview error", e)
                } finally {
                    SkinCopier.finishCopy()
                }
            }
            else -> DeferredInitializer.getInstance().start()
        }
    }

    constructor(observer: DeviceStateObserver) : this(9)
}

/** The modules' work that waits until the keyboard has shown: the deferred start-up step. */
private fun com.vivo.ai.ime.ModuleApp.initDelayed() = DeferredInitializer.getInstance().start()
