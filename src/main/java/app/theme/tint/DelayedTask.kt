/*
 * Runs one deferred job chosen by the taskId given at construction, so one Runnable class can be
 * posted to a Handler for many unrelated actions. Each run goes through a single when on that id.
 * Ids 0 to 21 call singletons such as the animation manager, setting cache, core engine, speech
 * handler, external keyboard service and device-state manager. Any other id restarts the input
 * duration report. The task holds no state besides its id, so the same instance can run again;
 * TouchFeedbackState reposts one built with id 0.
 */
package app.theme.tint

import android.content.Intent
import android.net.Uri
import android.os.Handler
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.IMEService
import com.vivo.ai.ime.main.R
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.upgrade.UpgradeClickListener
import com.vivo.kb_external.ExternalManager
import app.view.binding.AnimationManager
import ime.present.ImeController
import ui.dialog.DismissKeyListener
import app.util2.AppLogger
import app.util2.DeviceUtils
import app.util3.ImeUtils
import app.util2.NavigationBarUtils
import app.session.SessionHelper
import app.speech.SpeechHandlerHolder
import app.voice.CoreLoaderHolder
import appcontext.AppContextHolder
import app.service.ServiceHolderG
import app.service.WordDataServiceHolder
import app.storage.MmkvStore
import app.ime.support.CrashReportConfig
import ime.config2.AiPageController
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.asBoolean
import ime.service.registry.ExternalKeyboardServiceHolder
import starter.StarterManager
import language.LanguageSwitchDialog
import analytics.report.DurationReport
import keyboard.BlueImeSettings

/**
 * 按任务编号执行对应操作的 Runnable
 * @param taskId 任务ID，标识具体的任务类型
 */
class DelayedTask(@JvmField val taskId: Int) : Runnable {

    override fun run() {
        when (taskId) {
            0 -> {
                // This is the same top animation that TouchFeedbackState plays directly; id 0 is
                // the delayed form it posts for buttonStill.
                AnimationManager.instance.playTopAnimation()
            }

            1 -> {
                SettingCache.reloadSettings()
            }

            2 -> {
                SessionHelper.refresh()
            }

            3 -> {
                // Runs when the extracted-text sync has not finished in time; the log line is
                // tagged with the input method service name.
                AppLogger.logInfo("IMEInputMethodService", "syncExtractedTextAndUpdate timeOut")
                ImeUtils.enabled = true
            }

            4 -> {
                val service = ServiceHolderG.service
                service.triggerWhiteListRequest()
            }

            5 -> {
                // The !! throws if TaskSchedulerInstance is still null, so this id needs that
                // context to be set before it runs.
                val context = AppContextHolder.TaskSchedulerInstance!!
                val baseContext = context.baseContext
                // The URI carries the base context's package name as pkg and a fixed restype of
                // 12.
                val targetUri = "thememain://themehost?pkg=${baseContext.packageName}&restype=12"
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(targetUri)

                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // context that is not an Activity, as it is here.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                baseContext.startActivity(intent)
            }

            6 -> {
                ExternalManager.hideImeAndSwitchExternal()
            }

            7 -> {
                val imeService = ImeController.ImeApiGroup.ImeApiHolder.ImeServiceHolder
                imeService.setComposingText("")
            }

            8 -> {
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.SkinApiGroup)
            }

            9 -> {
                AiPageController.AiPageActions.releaseShadowEffect()
            }

            10 -> {
                val engine = CoreEngine.Companion.InstanceHolder.instance.value
                engine.execute(EngineCommand.RELEASE_VOICE_MEM_WORD).asBoolean()
                val handler: Handler? = SpeechHandlerHolder.handler
                // quitSafely lets messages that are already due finish before the looper stops;
                // clearing the holder afterwards means later code sees null instead of a handler
                // on a stopped looper.
                handler?.looper?.quitSafely()
                SpeechHandlerHolder.handler = null
            }

            11 -> {
                val presentLanguage = LanguageSwitchDialog.languageType
                val service = IMEService.instance
                // The branch needs a live IMEService and a user past first use; otherwise nothing
                // is logged or stored.
                if (service != null && !BlueImeSettings.instance.isFirstUseBlueIme()) {
                    val currentLanguage = LanguageSwitchDialog.LanguageHelper.getLanguageType()
                    // The stored language defaults to 1 when nothing has been saved under
                    // system_launguage.
                    val savedLanguage = MmkvStore.instance.mmkv.decodeInt("system_launguage", 1)
                    CrashReportConfig.appendIntAndLog(
                        StringBuilder("Before:$savedLanguage,Current:$currentLanguage,currentPresent:"),
                        "LanguageSwitchDialog",
                        presentLanguage
                    )
                    // Worked cases: saved 1, current 2 and presented 1 shows the dialog and stores
                    // 2; saved 1 and current 3 stores 3 without a dialog; a saved value equal to
                    // current does nothing.
                    if (savedLanguage != currentLanguage) {
                        if (presentLanguage != currentLanguage && currentLanguage != 3) {
                            // An existing dialog blocks a second one, and then the current
                            // language is not stored, so the same comparison runs again on the
                            // next run.
                            if (LanguageSwitchDialog.dialog == null) {
                                val baseContext = service.baseContext
                                val builder = LanguageSwitchDialog(baseContext, -2)

                                builder.setTitle(
                                    R.string.language_switch
                                )
                                builder.setMessage(
                                    R.string.language_switch_content
                                )
                                builder.setPositiveButton(
                                    com.vivo.ai.ime.ui.R.string.dialog_confirm, UpgradeClickListener(1)
                                )
                                builder.setNegativeButton(
                                    com.vivo.ai.ime.ui.R.string.dialog_cancel, DialogNoopClickListener(9)
                                )
                                // LanguageSwitchDialog.dialog is both the duplicate guard above
                                // and the reference used to attach the key listener and show the
                                // dialog.
                                val create = builder.create()
                                LanguageSwitchDialog.dialog = create
                                // The dialog is not cancelable, so the back key and outside taps
                                // do not dismiss it; key handling goes through
                                // DismissKeyListener(2) instead.
                                create.setCancelable(false)

                                LanguageSwitchDialog.dialog?.setOnKeyListener(DismissKeyListener(2))
                                LanguageSwitchDialog.dialog?.show()
                                AppLogger.logInfo("LanguageSwitchDialog", "showDialog")
                                // The language is stored only after the dialog is shown, so the
                                // dialog is offered once for each language change.
                                MmkvStore.instance.putInt(currentLanguage, "system_launguage")
                            }
                        } else {
                            // Here the presented language already matches current, or current is
                            // 3, so the new value is recorded without a dialog.
                            MmkvStore.instance.putInt(currentLanguage, "system_launguage")
                        }
                    }
                }
            }

            12 -> {
                AppLogger.logInfo("BasePinyinCore", "mReleaseGModelRunnable begin")
                val loader = CoreLoaderHolder.CORE_LOADER
                // Parts are unloaded only when some are loaded; the begin and end log lines are
                // written either way.
                if (loader.isPartLoaded()) {
                    loader.unloadParts()
                }
                AppLogger.logInfo("BasePinyinCore", "mReleaseGModelRunnable end")
            }

            13 -> {
                // This id also needs TaskSchedulerInstance to be set, since !! throws on null.
                WordDataServiceHolder.wordDataService.initClientWord(AppContextHolder.TaskSchedulerInstance!!)
            }

            14 -> {
                WordDataServiceHolder.wordDataService.setCareerWordMode()
            }
            15 -> {
                StarterManager.startNext()
            }
            16 -> {
                val keyboardService = ExternalKeyboardServiceHolder.service
                keyboardService.switchToVirtual()
            }
            17 -> {
                val manager = JoviDeviceStateManager.SingletonHolder.instance
                val contextRef = manager.contextRef
                // Night mode is read again from the context the manager holds through contextRef;
                // if that reference is missing or empty, nothing is recorded or sent.
                if (contextRef != null && contextRef.get() != null) {
                    val isNight = NavigationBarUtils.hasFlag(contextRef.get())
                    // The cache gets 1 or 0 on every run, while listeners hear only about changes.
                    manager.nightModeCache.record(if (isNight) 1 else 0)

                    if (manager.nightModeValue.isChanged(isNight)) {
                        manager.nightModeValue.setValue(isNight)

                        for (listener in manager.listeners) {
                            // Each listener gets the value just stored, in the order of the
                            // listener list.
                            listener.onNightModeChanged(manager.nightModeValue.getValue())
                        }
                    }
                }
            }
            18 -> {
                DeviceUtils.loadProductName()
            }
            19 -> {
                ExternalKeyboardServiceHolder.service.init()
            }
            20 -> {
                val engine = CoreEngine.Companion.InstanceHolder.instance.value
                val refresh = EngineCommand.REFRESH_REMEMBER_WORDS
                // Ids 20 and 21 both send the same REFRESH_REMEMBER_WORDS command to the engine.
                engine.execute(refresh)
            }
            21 -> {
                val engine = CoreEngine.Companion.InstanceHolder.instance.value
                val refresh = EngineCommand.REFRESH_REMEMBER_WORDS
                engine.execute(refresh)
            }

            else -> {
                // Any id not listed above, such as 22 or -1, ends up here and starts a new input
                // timing. The report is created if absent, stamped with the current time as its
                // start, given an end of 0, and marked as inputting and not finished.
                val durationReport = DurationReport.instance
                if (durationReport == null) {
                    DurationReport.instance = DurationReport()
                }
                val report = DurationReport.instance
                if (report != null) {
                    report.startTime = System.currentTimeMillis()
                }
                val current = DurationReport.instance
                if (current != null) {
                    current.endTime = 0L
                }
                if (current != null) {
                    current.isInputting = true
                }
                if (current != null) {
                    current.isFinished = false
                }
            }
        }
    }
}
