/*
 * Packs several small deferred actions into one Runnable, chosen by the integer type given at
 * construction. Each branch casts receiver to the class that branch expects, so a type paired with
 * the wrong receiver throws ClassCastException when run. Types 0 to 10 map to fixed receivers, and
 * any other value treats receiver as a SysPermissionActivity. Branch 8 reports a settings snapshot
 * and then posts a follow-up TaskRunnable on the app context's handler after 8000 ms.
 */
package app.dispatch3

import android.os.Bundle
import android.view.View

import androidx.core.app.ActivityCompat

import com.iflytek.depend.common.language.InstallResultListener
import com.iflytek.depend.common.language.LanguageInstallManager
import com.iflytek.inputmethod.smart.api.DecoderManager
import com.vivo.ai.ime.analysis.AnalysisReporter
import com.vivo.ai.ime.module.api.uiframwork.bean.ImeSpiltPosition
import com.vivo.ai.ime.permission.sysdialog.SysPermissionActivity
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.sticker.rtpicture.view.RTPictureAdapter
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardView
import com.vivo.ai.ime.ui.panel.view.softkeyboard.SoftKeyboardViewTouchHelper

import engine.result.CoreEngine
import engine.result.EngineRequest

import ime.present.ImeController

import app.util2.LogUtil2
import app.util2.SystemUtils
import app.util3.ImeUtils
import app.analytics.GatherItemManager
import appcontext.AppContextHolder
import app.handwrite2.HandwriteDetector
import app.handwrite2.HandwriteState
import app.handwrite2.TaskRunnable
import app.hwplate.PlateRenderer
import logging.ExceptionLogger
import app.storage.MmkvStore
import analytics.report.CellImpressionStats
import ime.stats.SessionState
import ime.stats.VoiceTextTracker
import ime.stats.VoiceSessionTask

/**
 * type and receiver are fixed at construction and must be paired: receiver has to be the class
 * that type's branch casts to.
 */
class ActionRunnable(val type: Int, val receiver: Any) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // If pending is already false this branch does nothing, so a second run clears the
                // set only when pending has been set again.
                val tracker = receiver as CityLocationTracker
                // The flag is reset first. The shared set is cleared under CityLocationTracker.lock.
                if (tracker.pending) {
                    tracker.pending = false
                    synchronized(CityLocationTracker.lock) { CityLocationTracker.pendingSet.clear() }
                }
            }
            1 -> {
                val viewHolder = receiver as RTPictureAdapter.ViewHolder
                // Type 1 only makes the picture holder's view visible.
                viewHolder.view.visibility = View.VISIBLE
            }
            2 -> LanguageInstallManager.reportInfoNotFound(receiver as InstallResultListener)
            // Type 3 shows the renderer with the fixed arguments passed here.
            3 -> (receiver as PlateRenderer).show(102, true)
            4 -> DecoderManager.triggerHandWritingInit(receiver as DecoderManager)
            5 -> {
                // Type 5 receives a SlideRunnable and works on its outer keyboard view. Nothing is
                // announced unless the pressed key, renderer and touch helper are all non-null.
                val keyboardView: SoftKeyboardView = (receiver as SoftKeyboardView.SlideRunnable).outer
                val pressedKey = keyboardView.lastPressedKey
                if (pressedKey != null) {
                    val renderer = keyboardView.renderer
                    if (renderer != null) {
                        val touchHelper: SoftKeyboardViewTouchHelper? = renderer.touchHelper
                        if (touchHelper != null) {
                            // 先生成一次按键描述，结果不使用
                            touchHelper.describeKey(pressedKey, "down")
                            pressedKey.toString()
                            val accessibilityManager = touchHelper.accessibilityManager
                            if (accessibilityManager != null) {
                                // Interrupt is called only while accessibility is enabled. Any
                                // exception is logged and swallowed, so the announcement below
                                // still happens.
                                try {
                                    if (accessibilityManager.isEnabled) {
                                        accessibilityManager.interrupt()
                                    }
                                } catch (e: Exception) {
                                    ExceptionLogger.log("callInterrupt : ", e, "MyAccessibilityUtil")
                                }
                            }
                            // The key description is built again here and announced from the
                            // helper's host view with the same "down" action.
                            touchHelper.hostView.announceForAccessibility(touchHelper.describeKey(pressedKey, "down"))
                        }
                    }
                }
            }
            6 -> {
                val instance = receiver as HandwriteDetector
                val service = ImeController.Companion.Holder.instance.getImeView()
                // Type 6 acts only when an IME view exists, it is floating, and the detector has a
                // keyboard view; otherwise it does nothing.
                if (service != null && service.isFloating() && instance.mKeyboardView != null) {
                    // The main layout is passed for both arguments, and the result is stored in
                    // mHwViewVisible.
                    instance.mHwViewVisible = HandwriteDetector.getHandwriteService().createKbHwView(
                        service.getMainLayout(), service.getMainLayout()
                    )
                    instance.active = true
                    instance.isDrawing = false
                    LogUtil2.logInfo("KbHandwriteDetctor", "initHwView called")
                    with (HandwriteState.Holder.instance) {
                        setVisible(false)
                        // Ready is true only when a synchronous candidate query returns a
                        // non-empty list and the detector is stopped; visibility is set false
                        // first.
                        setReady(!CoreEngine.getInstance().requestSync(EngineRequest.QUERY_CANDIDATE_LIST, null).candidates.isEmpty() && instance.stopped)
                    }
                }
            }
            7 -> {
                (receiver as Set<String>).forEach{
                    val report = CellImpressionStats()
                    with (GatherItemManager.instance) {
                        fetch(report, null)
                        report.counts.apply { put(it, (get(it) ?: 0) + 1) }
                        store(report, null)
                    }
                }
            }

            8 -> {
                // Type 8 reports each setting as its own event, with tracker argument 4 on every
                // call.
                val sessionStats = receiver as SessionState
                val imeSettings = ImeSettings.Companion.Holder.instance
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10042", mapOf(Pair("stat", SessionState.boolToFlag(imeSettings.getBooleanValue("cloudInputSetting"), "1", "0"))), 4)
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10043", mapOf(Pair("stat", SessionState.boolToFlag(imeSettings.getBooleanValue("enAssociate"), "1", "0"))), 4)
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10044", mapOf(Pair("stat", SessionState.boolToFlag(imeSettings.getBooleanValue("enInputAddSpace"), "1", "0"))), 4)
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10045", mapOf(Pair("stat", SessionState.boolToFlag(imeSettings.getBooleanValue("enAddCapital"), "1", "0"))), 4)
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10046", mapOf(Pair("stat", SessionState.boolToFlag(imeSettings.getBooleanValue("lockCapital"), "1", "0"))), 4)
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10047", mapOf(Pair("stat", SessionState.boolToFlag(imeSettings.getBooleanValue("ENNumKBSwitch"), "1", "0"))), 4)
                val i: Int? = SettingCache.getInt("handwritingRecognitionMode")
                // A missing or zero mode becomes 3, and the reported value is mode + 1. For
                // example, null gives "4" and 2 gives "3".
                val handwritingRecognitionMode = if (i == null || i == 0) 3 else i
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10048", mapOf(Pair("stat", (handwritingRecognitionMode + 1).toString())), 4)

                //上报 text type
                if (ImeUtils.isNexIme()) {
                    // A secure mode of 0 reports "1" and any other value reports "2"; this is sent
                    // only when isNexIme() is true.
                    val flag = if (imeSettings.getSecureMode() == 0) "1" else "2"
                    AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10240", mapOf(Pair("mode", flag)), 4)
                }

                //统计候选词自适应开关和字体修改的内容
                val enableSystemButton = if (imeSettings.getBooleanValue("candidateSizeBySystem")) "1" else "0"
                val osVersion = SystemUtils.getCachedOsVersion()
                // Event 10242 is sent only when the cached OS version is at least 13.5. Event
                // 10243 below is always sent with the same version string.
                if (osVersion >= 13.5f) {
                    AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10242", mapOf(Pair("state", enableSystemButton), Pair("os_sys", osVersion.toString())), 4)
                }
                val candidateLevel = imeSettings.getIntValue("candidateSizeLevel").toString()
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10243", mapOf(Pair("lv", candidateLevel), Pair("os_sys", osVersion.toString())), 4)

                // This is the reverse of the isNexIme() check above, so in any single run only one
                // of the two events is sent.
                if (!ImeUtils.isNexIme()) {
                    AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10050", mapOf(Pair("stat", SessionState.boolToFlag(imeSettings.getBooleanValue("contactsLexiconSwitch"), "1", "0"))), 4)
                }

                //上报分离键盘恢复的位置
                val defaultPosition = ImeSpiltPosition()
                defaultPosition.value = -1
                // When nothing is stored, the default object with value -1 is returned, and it
                // maps to mode 1.
                val restorePosition = MmkvStore.instance.store.getObject("spiltkeyboardpositionrestore", ImeSpiltPosition::class.java, defaultPosition).value
                var mode = 0
                  // -1, 0, 1 and 2 map to modes 1 to 4; any other stored value leaves mode at 0.
                  // For example, stored 1 reports "3".
                  when (restorePosition) {
                    -1 -> mode = 1
                    0 -> mode = 2
                    1 -> mode = 3
                    2 -> mode = 4
                  }
                AnalysisReporter.report(AnalysisReporter.TrackerHolder.getInstance(), "10325", mapOf(Pair("mode", mode.toString())), 4)
                //上报结束
                val recordpackage = TaskRunnable(4, sessionStats)
                // A null app context holder throws here, while a null handler skips posting the
                // follow-up without any error.
                AppContextHolder.instance!!.handler?.postDelayed(recordpackage, 8000L)

            }

            // Types 9 and 10 hand the voice trackers their report-and-clear and flush steps.
            9 -> (receiver as VoiceTextTracker).reportAndClear()
            10 -> (receiver as VoiceSessionTask).flush()

            else -> {
                // A request is made only while no request code is pending, and the code is
                // recorded afterwards, so later runs do not request again. Missing extras leave
                // pendingRequestCode null. A missing "requested_permissions" array throws
                // NullPointerException, and a missing "request_code" reads as 0.
                if ((receiver as SysPermissionActivity).pendingRequestCode == null) {
                    val extras: Bundle? = receiver.intent?.extras
                    if (extras != null) {
                        val permissions: Array<String> = extras.getStringArray("requested_permissions")!!
                        val requestCode: Int = extras.getInt("request_code")
                        ActivityCompat.requestPermissions(
                            receiver as SysPermissionActivity,
                            permissions,
                            requestCode
                        )
                        receiver.pendingRequestCode = requestCode
                    }
                }
                // Logs the pending code, which is still null if no request was made.
                LogUtil2.logInfo("SysPermissionActivity", "onStart: requestCode=" + receiver.pendingRequestCode)
            }
        }
    }
}
