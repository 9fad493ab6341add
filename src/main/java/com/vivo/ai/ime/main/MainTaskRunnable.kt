/*
 * Runs one of many small housekeeping tasks, chosen by the integer type given at construction, so
 * one Runnable class can be posted for any of them. Each branch works directly on shared
 * singletons such as the present, the core loader, caches, statistics, and location and
 * kill-myself state. The class keeps no state of its own. Types 0 to 18 have their own branches,
 * and any other value initialises ToolsManager.
 */
package com.vivo.ai.ime.main

import android.app.PendingIntent
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import app.BaseApplication
import appstate.AppState
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.framework.BackgroundActionRunnable
import com.vivo.ai.ime.framework.KillMyselfManager
import com.vivo.ai.ime.framework.ThreadPriorityHelper
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.utils.VMemoryManager
import com.vivo.ai.ime.ui.dialog.SwitchHandwritingKeyboardDialog
import com.vivo.kb_external.ExternalManager
import com.vivo.vcode.fbe.DirectBootCompat
import app.voice.CoreLoaderHolder
import app.keyboard.support.CommonCoreDelegate
import ime.present.ImeController
import ime.present.PresentManager
import ime.config2.ImeViewManagerApi
import app.analytics.InputStatUtils
import keyboard.KeyboardManager
import app.dispatch3.CityLocationTracker
import starter.StarterManager
import analytics.report.StatsHolder
import app.storage.MmkvStore
import app.theme.tint.DelayedTask
import tools.ToolsManager
import util.CacheStore
import app.util2.LogUtil2
import helper.PhraseRepository
import app.util2.SettingUtils
import app.util2.ToastUtils
import expression.SpeechVendor
import vivo.util.VLog
import workthread.WorkThreads
import com.vivo.ai.ime.japanengine.JapanCore

/**
 * type is fixed for the object's life, so each run of the same instance repeats the same branch.
 */
class MainTaskRunnable(private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                PresentManager.instance.getCurrentPresent().updateEnterKey()
            }

            1 -> {
                if (ImeSettings.instance.getBooleanValue("k_autosendemojicb")) {
                    val targetContext = BaseApplication.instance!!
                    CommonCoreDelegate.setAccessibilityEnabled(targetContext, true)
                }
            }

            2 -> {

                val coreLoader = CoreLoaderHolder.CORE_LOADER
                // Parts are loaded only when some are missing, the IME controller is running and
                // the core itself is already loaded. If the core is not loaded yet, nothing
                // happens.
                val partsMissing = coreLoader.isNotPartLoaded()
                if (partsMissing && ImeController.instance.isRunning() && coreLoader.isLoaded()) {
                    coreLoader.loadParts()
                }
            }

            3 -> {
                val imeView = ImeController.instance.getImeView()
                imeView?.setCandidateVisible(true)
            }

            4 -> {
                ExternalManager.reloadPresentIfRunning()
            }

            5 -> {
                val tempPanel = ImeViewManagerApi.tempPanel
                // Nulling the static reference after dismiss means a later run finds null and does
                // nothing, so repeated posts dismiss a panel at most once.
                if (tempPanel != null) {
                    tempPanel.dismiss()
                    ImeViewManagerApi.tempPanel = null
                }
            }

            6 -> {
                ime.config2.AiPageController.AiPageActions.releaseFloatEffect()
            }

            7 -> {
                AppState.initialized = true
            }

            8 -> {
                run {
                    // The direct-boot context is initialised before the preference is read. When
                    // sdk_version is absent, -1 is copied into MMKV.
                    DirectBootCompat.appContextInit(ModuleApp.getApp())
                    val sharedPreferences = DirectBootCompat.getGlobalContext()
                        .getSharedPreferences("vcode_impl_common", 0)
                    val sdkVersion = sharedPreferences.getLong("sdk_version", -1L)
                    MmkvStore.instance.putLong("vCodeVersion", sdkVersion)

                }
            }

            9 -> {
                // Any exception from showing the IME or closing the dialog is logged with its
                // stack trace and not rethrown.
                try {
                    ImeController.instance.showIME(0)
                    val dialog = SwitchHandwritingKeyboardDialog.current
                    dialog?.close()


                } catch (e: Exception) {
                    LogUtil2.logWarning(
                        "SwitchHandwritingKeyboardDialog",
                        " show error = " + VLog.getStackTraceString(e)
                    )
                }
            }

            10 -> ToastUtils.toastText = ""
            11 -> formfill.FormFillServiceHolder.getService().releaseVMemoryData()
            12 -> {
                // Sets the current thread's priority. While no thread id is recorded (-1), it
                // posts a BackgroundActionRunnable to the work thread, then applies the same
                // priority to lastThreadId.
                ThreadPriorityHelper.setThreadPriority(0, Process.myTid())
                if (ThreadPriorityHelper.lastThreadId == -1) {
                    WorkThreads.instance.handler.post(BackgroundActionRunnable())
                }
                ThreadPriorityHelper.setThreadPriority(0, ThreadPriorityHelper.lastThreadId)
            }

            13 -> {
                LogUtil2.logInfo("XunfeiJpCore", "onRelease engineJapanModelDestroy called")
                when (SpeechVendor.XUNFEI) {
                    SpeechVendor.XUNFEI -> {
                        JapanCore.instance.engineJapanModelDestroy()
                    }

                    else -> {}
                }
            }

            14 -> {
                // The starter is marked unprepared first. The DelayedTask is posted only when
                // mStarterHandler is non-null.
                StarterManager.setPrepared(false)
                val task = DelayedTask(15)
                StarterManager.mStarterHandler?.post(task)
            }

            15 -> {
                val locationHelper = CityLocationTracker.InstanceHolder.instance
                val context = IMEModule.getContext()
                // Location teardown runs only when updateState(false) returns true. The receiver
                // is unregistered and its alarm broadcast cancelled only while an alarm manager is
                // held. alarmManager is then set to null, so a second teardown skips that part.
                if (locationHelper.updateState(false)) {
                    locationHelper.setCallback(null)
                    locationHelper.setErrorCallback(null)
                    if (locationHelper.alarmManager != null) {
                        context.unregisterReceiver(locationHelper.receiver)
                        val broadcast = PendingIntent.getBroadcast(
                            context, 10086,
                            Intent("com.vivo.ai.ime.framework.location"), 201326592
                        )
                        locationHelper.alarmManager!!.cancel(broadcast)
                        locationHelper.alarmManager = null
                    }
                    // Failures while removing location updates are swallowed, so the handler
                    // callbacks below are still cleared.
                    try {
                        val locationManager = locationHelper.locationManager
                        locationManager?.removeUpdates(locationHelper.listener)
                    } catch (e: Exception) {
                    }
                    locationHelper.handler.removeCallbacksAndMessages(null)
                }
                val killMyselfManager = KillMyselfManager.InstanceHolder.instance
                val moduleContext = IMEModule.getContext()
                // registered is read and cleared as one step under KillMyselfManager.lock. Of two
                // concurrent runs, only the first sees true and unregisters the receiver, because
                // unregistering twice throws IllegalArgumentException.
                val wasRunning = synchronized(KillMyselfManager.lock) {
                    val running = killMyselfManager.registered
                    if (killMyselfManager.registered) {
                        killMyselfManager.registered = false
                    }
                    running
                }
                if (wasRunning && killMyselfManager.alarmManager != null) {
                    moduleContext.unregisterReceiver(killMyselfManager.receiver)
                    val broadcast = PendingIntent.getBroadcast(
                        moduleContext, 10088,
                        Intent("com.vivo.ai.ime.framework.killmyself"), 201326592
                    )
                    killMyselfManager.alarmManager!!.cancel(broadcast)
                    killMyselfManager.alarmManager = null
                }
            }

            16 -> {
                // getInstance runs before enabled is read. Both caches are cleared only when
                // CacheStore is enabled, while the SettingUtils caches are always cleared under a
                // lock on the SettingUtils class.
                CacheStore.getInstance()
                if (CacheStore.enabled) {
                    CacheStore.primaryCache.clear()
                    CacheStore.secondaryCache.clear()
                }
                synchronized(SettingUtils::class.java) {
                    SettingUtils.valueCache.clear()
                    SettingUtils.typeCache.clear()
                }
            }

            17 -> {
                val statsHolder = StatsHolder.current
                if (statsHolder != null) {
                    val wordCount = statsHolder.wordCount
                    val h_time = statsHolder.startTime.toString()
                    val wd_num = wordCount.toString()
                    val isDel = statsHolder.deleted
                    var w_type = "1"

                    val is_del = if (isDel) "1" else "0"
                    if (KeyboardManager.instance.isKeyboardHandwriting()) {
                        val keyboard = InputStatUtils.getCurrentPresentType()
                        // w_type stays 1 unless the keyboard is in handwriting mode and the
                        // present type is 1, 2, 4, 7 or 42, which makes it 2.
                        if (keyboard == 1 || keyboard == 2 || keyboard == 4 || keyboard == 7 || keyboard == 42) {
                            w_type = "2"
                        }
                    }
                    // Reporting needs a non-zero handwriteTime and word count. StatsHolder.reset
                    // runs only after a report, so a skipped report leaves the stats in place.
                    if (!TextUtils.isEmpty(h_time) && !TextUtils.isEmpty(wd_num) && StatsHolder.handwriteTime != 0 && wordCount != 0) {
                        val hashMap = HashMap<String, String>()
                        if (StatsHolder.firstRecord) {
                            // The first record counts one word fewer
                            StatsHolder.firstRecord = false
                            // Example: wordCount 3 on the first record reports wd_num 2. With
                            // wordCount 1 the count is 0, and the method returns without reporting
                            // or resetting, yet firstRecord is already false.
                            val count = wordCount - 1
                            if (count <= 0) {
                                return
                            }
                            hashMap["h_time"] = StatsHolder.handwriteTime.toString()
                            hashMap["wd_num"] = count.toString()
                            hashMap["is_del"] = is_del
                            hashMap["w_type"] = w_type
                        } else {
                            hashMap["h_time"] = StatsHolder.handwriteTime.toString()
                            hashMap["wd_num"] = wd_num
                            hashMap["is_del"] = is_del
                            hashMap["w_type"] = w_type
                        }
                        AnalysisReporter.getInstance().reportEvent("10230", hashMap)
                        StatsHolder.reset()
                    }
                }
            }

            18 -> {

                var count = 0
                PhraseRepository.queryAllPhrases()
                    .forEach {
                        // A phrase counts when isModify is 1, or otherwise when isBuiltIn is not
                        // 1, so only unmodified built-in phrases are skipped. For example, 5
                        // phrases with 2 unmodified built-ins give num 3.
                        if (it.isModify != 1) {
                            if (it.isBuiltIn != 1) {
                                count++
                            }
                        } else {
                            count++
                        }
                    }
                // Event 10280 is sent only for a positive count, so an empty or all-built-in list
                // reports nothing.
                if (count > 0) {
                    val reporter = AnalysisReporter.getInstance()
                    val params = HashMap<String, String>()
                    params["num"] = count.toString()
                    reporter.reportEvent("10280", params)
                }
            }

            else -> ToolsManager.getInstance().init()
        }
    }
}
