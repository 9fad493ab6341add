/*
 * Builds and shows one-off feature guide dialogs for the input method, picking title, text, image
 * and padding by a numeric guide type. GuideDisplayHelper decides from stored flags, counters,
 * accessibility state and the current keyboard presentation whether a guide of a given type is
 * due. When it is, the helper creates one instance, shows it and records that it was shown. The
 * companion holds that single current instance and the guideEnabled switch, which dismissal, the
 * hardware-keyboard checks and the broadcast receiver clear. show() runs after construction, and
 * teardown goes through dismissDialog or GuideDisplayHelper.dismissCurrent.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.inputmethodservice.InputMethodService
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.emoji.face.aicreate.DialogClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable
import dialogapi.ShowableDialog
import ui.dialog.DialogStateTracker
import ui.dialog.DialogWindowHelper
import ui.dialog.DismissKeyListener
import ui.dialog.GuideCancelListener
import app.util3.ImeUtils
import keyboard.BlueImeSettings
import ime.config2.ImeViewManagerApi
import ime.present.ImeController
import ime.present.PresentManager
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import util.path.MiscUtils
import app.storage.MmkvStore
import app.ime.support.CrashReportConfig
import executor.TaskExecutor
import app.util2.AppInfoUtils
import app.util2.DeviceUtils
import app.util2.DialogUtils
import app.util2.LogUtil2
import app.util2.NavigationBarUtils
import app.util2.UiUtils
import vivo.util.VLog

/**
 * The LinearLayout itself is not filled with the layout; the layout is inflated separately into
 * contentView, and show() hands contentView to the dialog.
 */
class NewFunctionGuideDialog(service: InputMethodService, private val guideType: Int) : LinearLayout(service), ShowableDialog {

    private var dialog: Dialog? = null
    /**
     * Inflated with a null root, so the view starts without a parent and can be attached in
     * show().
     */
    private val contentView: View? = LayoutInflater.from(service).inflate(R.layout.new_function_guide_dialog, null)
    /**
     * onDetachedFromWindow unregisters this receiver only when it has been assigned.
     */
    var receiver: InnerRecevier? = null
    var intentFilter: IntentFilter? = null
    /**
     * Assigned in init only for guide types 3 to 6; show() sets it as the title when assigned.
     */
    private lateinit var mDialogTitle: String

    /**
     * Only types 3 to 6 fill the title, text and image; any other type keeps the inflated layout
     * unchanged and leaves mDialogTitle unassigned. Types 3 and 4 load their image through Glide,
     * while types 5 and 6 set it directly.
     */
    init {
        val tvText = contentView?.findViewById<TextView>(R.id.tv_text)
        val imageView = contentView?.findViewById<ImageView>(R.id.image_view)
        val viewContent = contentView?.findViewById<LinearLayout>(R.id.content_view)
        if (guideType == 3) {
            mDialogTitle = service.resources.getString(R.string.switch_float_guide_title)
            tvText?.text = service.resources.getString(R.string.switch_float_guide_text)
            imageView?.let { Glide.with(context).load(R.drawable.guide_switch_float).into(it) }
        } else if (guideType == 4) {
            mDialogTitle = service.resources.getString(R.string.switch_normal_guide_title)
            tvText?.text = service.resources.getString(R.string.switch_normal_guide_text)
            imageView?.let { Glide.with(context).load(R.drawable.guide_switch_normal).into(it) }
        } else if (guideType == 5) {
            mDialogTitle = service.resources.getString(R.string.quick_setting_rt_picture)
            tvText?.text = service.resources.getString(R.string.tip_real_time_picture_open)
            imageView?.setImageResource(R.drawable.rt_picture_tip)
        } else if (guideType == 6) {
            mDialogTitle = service.resources.getString(R.string.switch_hw_first_use_guide_title)
            tvText?.text = service.resources.getString(R.string.switch_hw_first_use_guide_text)
            tvText?.setPadding(
                DeviceUtils.dpToPx(service, 10F), 0, DeviceUtils.dpToPx(service, 10F), 0
            )
            imageView?.setImageResource(R.drawable.hw_first_use_guide)
            // Type 6 adds a 10 dp top padding only in screen mode; otherwise the top padding is 0,
            // and the side padding is 20 dp in both cases.
            if (JoviDeviceStateManager.getInstance().isScreenMode()) {
                viewContent?.setPadding(
                    DeviceUtils.dpToPx(service, 20F),
                    DeviceUtils.dpToPx(service, 10F), DeviceUtils.dpToPx(service, 20F), 0
                )
            } else {
                viewContent?.setPadding(
                    DeviceUtils.dpToPx(service, 20F), 0, DeviceUtils.dpToPx(service, 20F), 0
                )
            }
            tvText?.gravity = Gravity.CENTER_VERTICAL
        }
        if (UiUtils.isStateFlagOn()) {
            com.torviria.core.utils.VReflectionUtils.setNightMode(imageView, 0)
        }
    }

    fun getType(): Int {
        return guideType
    }

    override fun show() {
        DialogStateTracker.InstanceHolder.instance.addDialog(this)
        val dialogBuilder: a_2
        // ROM versions of 13.0 and above take k_2; a version such as 12.5 takes the legacy branch
        // below.
        if (VRomVersionUtils.getMergedRomVersion(context) >= 13.0F) {
            dialogBuilder = k_2(context, -1)
        } else {
            // older ROMs fall back to the system alert dialog theme when it exists
            val legacyBuilder = AlertDialogBuilder(context, -1)
            dialogBuilder = legacyBuilder
            // The legacy builder's title, message, button texts and flags are reset to null or
            // false before its alert builder is chosen.
            legacyBuilder.alertBuilder = null
            legacyBuilder.titleText = null
            legacyBuilder.messageText = null
            legacyBuilder.positiveText = null
            legacyBuilder.negativeText = null
            legacyBuilder.hasTitle = false
            legacyBuilder.hasMessage = false
            val identifier = legacyBuilder.b.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
            // getIdentifier returns 0 when the named style does not exist, so only a positive id
            // is used as the theme; otherwise the alert builder gets the context's default theme.
            if (identifier > 0) {
                legacyBuilder.alertBuilder = AlertDialog.Builder(legacyBuilder.b, identifier)
            } else {
                legacyBuilder.alertBuilder = AlertDialog.Builder(legacyBuilder.b)
            }
        }
        if (::mDialogTitle.isInitialized) {
            dialogBuilder.v(mDialogTitle)
        }
        dialogBuilder.w(contentView)
        dialogBuilder.r(resources.getString(R.string.dialog_know), DialogClickListener(8, this))
        dialog = dialogBuilder.a()
        val window = dialog?.window
        DialogWindowHelper.setSystemDialogType(context, window)
        dialog?.setOnKeyListener(DismissKeyListener(1))
        // A view can have only one parent. If contentView is still attached, for example after an
        // earlier show() on this same instance, it is removed first, because setContentView would
        // otherwise throw.
        if (contentView != null) {
            if (contentView.parent != null) {
                (contentView.parent as ViewGroup).removeView(contentView)
            }
            dialog?.setContentView(contentView)
        }
        // Touches outside the dialog do not close it; any cancel is routed to GuideCancelListener
        // with this guide.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnCancelListener(GuideCancelListener(0, this))
        val deviceStateManager = JoviDeviceStateManager.getInstance()
        // A stale talkback cache is refreshed from the live context: talkback counts as on when
        // states[0] or states[2] is true, and states[1] sets the accessibility flag. Without a
        // live context, the stale value is used as is.
        if (deviceStateManager.talkbackCache.isStale()) {
            val refContext = deviceStateManager.contextRef?.get()
            if (refContext != null) {
                val states = NavigationBarUtils.getAccessibilityStates(refContext)
                deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                deviceStateManager.updateAccessibilitySettings(states[1])
            }
        }
        // The dialog is displayed only while talkback is off; otherwise it stays built but hidden,
        // and it remains registered with DialogStateTracker.
        if (!deviceStateManager.talkbackValue.getValue()) {
            DialogUtils.changeFlagDialog(dialog)
            dialog?.show()
            DialogUtils.changeFlagOnShowInBack(dialog)
            LogUtil2.logInfo(TAG, "showDialog")
        }
    }

    /**
     * Cleanup untracks the dialog and dismisses it if it is showing. It then clears the
     * hardware-keyboard first-use flag, guideEnabled and the current instance, so later
     * hardware-guide checks in this process see guideEnabled as false.
     */
    override fun dismissDialog() {
        LogUtil2.logInfo(TAG, "dismissDialog")
        DialogStateTracker.InstanceHolder.instance.removeDialog(this)
        // The dialog reference is dropped only when the dialog was showing; a dialog that was
        // built but never displayed stays referenced.
        if (isShowing()) {
            dialog?.let {
                try {
                    it.dismiss()
                } catch (e: Exception) {
                    // ignore: the dialog may already be detached
                }
            }
            dialog = null
        }
        BlueImeSettings.instance.setFirstUseHwKeyboardFlag(false)
        guideEnabled = false
        if (currentInstance != null) {
            currentInstance = null
        }
    }

    override fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each time the view is attached, DelayedActionRunnable is queued on the shared executor
        // with this view.
        TaskExecutor.getInstance().execute(DelayedActionRunnable(9, this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (receiver != null) {
            context?.unregisterReceiver(receiver)
        }
    }

    /**
     * Dismisses the current guide when the system closes dialogs because the home key or recent
     * apps was pressed; all other reasons and actions are ignored.
     */
    class InnerRecevier : BroadcastReceiver() {
        private val reasonExtraKey = "reason"
        private val homeKeyReason = "homekey"
        private val recentAppsReason = "recentapps"

        override fun onReceive(context: Context, intent: Intent?) {
            // Kotlin's String?.equals returns false for a null intent or action, so a null intent
            // does nothing.
            if (intent?.action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                val reason = intent?.getStringExtra(reasonExtraKey)
                if (reason != null) {
                    if (reason == homeKeyReason || reason == recentAppsReason) {
                        GuideDisplayHelper.dismissCurrent()
                    }
                }
            }
        }
    }

    object GuideDisplayHelper {

        /**
         * Returns at once when there is no input method service. Otherwise it works out whether
         * the guide is due and creates and shows it only when no guide is current. It then stores
         * the shown flag for types 1 to 4; types 5 and 6 store nothing here, and type 6 updates
         * its own state inside isShowSwitchHwFirstUse.
         */
        fun checkAndShowGuide(type: Int) {
            val service = ImeController.instance.getInputMethodService() ?: return
            val isShowGuideDialog = when (type) {
                1 -> {
                    val deviceStateManager = JoviDeviceStateManager.getInstance()
                    // Guide 1 uses the same talkback refresh as show(). It then needs talkback
                    // off, quick_delete_guide still unset, and the keyboard shown in one of the
                    // listed present types and not floating.
                    if (deviceStateManager.talkbackCache.isStale()) {
                        val refContext = deviceStateManager.contextRef?.get()
                        if (refContext != null) {
                            val states = NavigationBarUtils.getAccessibilityStates(refContext)
                            deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                            deviceStateManager.updateAccessibilitySettings(states[1])
                        }
                    }
                    if (deviceStateManager.talkbackValue.getValue()) {
                        false
                    } else if (!MmkvStore.instance.store.getBoolean("quick_delete_guide", false)) {
                        val presentManager = PresentManager.instance
                        if (presentManager.isShown()) {
                            val config = ImeViewManagerApi.instance.getConfig()
                            presentManager.getCurrentPresentType() in arrayOf(2, 1, 4, 11, 12) && !config.isFloating
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
                2 -> {
                    if (!ImeSettings.instance.getBooleanValue("handwritingKeyboardSwitch")) {
                        // The counter is read with a default of 1 and raised by one per call, up
                        // to 6, while the handwriting switch is off. Trace: the first call reads 1
                        // and writes 2, and the fifth call reads 5, writes 6 and may show. After
                        // that the stored 6 (also written after showing) never reads as 5 again,
                        // so only that one call can show the guide.
                        val moveCursorCount = MmkvStore.instance.store.getInt(1, "move_cursor_guide")
                        if (moveCursorCount < 6) {
                            MmkvStore.instance.putInt(moveCursorCount + 1, "move_cursor_guide")
                        }
                        val presentManager = PresentManager.instance
                        if (moveCursorCount == 5 && presentManager.isShown()) {
                            val config = ImeViewManagerApi.instance.getConfig()
                            presentManager.getCurrentPresentType() in arrayOf(2, 1, 4, 11, 12, 14, 8, 18, 16, 17) && !config.isFloating
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
                3 -> {
                    // Type 3 needs a pad IME, switch_float_guide unset, the keyboard shown and
                    // float switching possible; only calls that pass all of these raise the
                    // counter.
                    if (!ImeUtils.isPadIme() || MmkvStore.instance.store.getBoolean("switch_float_guide", false)
                        || !PresentManager.instance.isShown()
                        || !ImeViewManagerApi.instance.getConfig().canSwitchToFloat()
                    ) {
                        false
                    } else {
                        // Qualifying calls are counted from 0, and the fourth one returns true (it
                        // reads 3 and writes 4). If a guide is already current at that moment,
                        // later calls reach 5 or more and never match again.
                        val switchFloatCount = MmkvStore.instance.store.getInt(0, "switch_float_count") + 1
                        MmkvStore.instance.putInt(switchFloatCount, "switch_float_count")
                        switchFloatCount == 4
                    }
                }
                // Type 4 is due on any call that meets all conditions; the switch_normal_guide
                // flag written after showing stops repeats.
                4 -> ImeUtils.isPadIme() && !MmkvStore.instance.store.getBoolean("switch_normal_guide", false)
                        && PresentManager.instance.isShown()
                        && ImeViewManagerApi.instance.getConfig().canSwitchToNormal()
                // Type 5 depends only on the pad IME check and no flag is stored for it, so it can
                // appear again whenever no guide is current.
                5 -> {
                    if (ImeUtils.isPadIme()) {
                        true
                    } else {
                        false
                    }
                }
                6 -> isShowSwitchHwFirstUse()
                else -> false
            }
            // The currentInstance check keeps at most one guide; a request that arrives while a
            // guide exists is dropped, even when it is due.
            if (isShowGuideDialog && currentInstance == null) {
                currentInstance = NewFunctionGuideDialog(service, type)
                if (type == 6) {
                    // An interrupt during the pause is logged, and the guide is still shown.
                    try {
                        // short pause before the hardware keyboard guide is shown
                        Thread.sleep(20)
                        LogUtil2.logInfo(TAG, " isShowing = true, thread  ")
                    } catch (e: InterruptedException) {
                        CrashReportConfig.logWithTag("show:stacktrace:", VLog.getStackTraceString(e), TAG)
                    }
                }
                currentInstance?.show()
                LogUtil2.logInfo(TAG, " isShowing = true, dialog is null ")
                // These flags are written once show() returns, even when show() kept the dialog
                // hidden because talkback was on.
                when (type) {
                    1 ->
                        MmkvStore.instance.putBoolean("quick_delete_guide", true)
                    2 ->
                        MmkvStore.instance.putInt(6, "move_cursor_guide")
                    3 ->
                        MmkvStore.instance.putBoolean("switch_float_guide", true)
                    4 ->
                        MmkvStore.instance.putBoolean("switch_normal_guide", true)
                }
            }
        }

        /**
         * Turns the hardware-keyboard guide off for this process through guideEnabled,
         * persistently through the stored flag, and in BlueImeSettings, then queues
         * MainTaskRunnable(8) on the executor.
         */
        fun disableHwFirstUseGuide() {
            guideEnabled = false
            MmkvStore.instance.putBoolean("first_use_hw_keyboard_new", false)
            BlueImeSettings.instance.setFirstUseHwKeyboardFlag(false)
            TaskExecutor.getInstance().execute(MainTaskRunnable(8))
        }

        /**
         * With no current guide, this only sets the field to null.
         */
        fun dismissCurrent() {
            currentInstance?.dismissDialog()
            currentInstance = null
        }

        /**
         * Decides guide 6; the ime and nex branches test their cases in order. A true result needs
         * guideEnabled, an upgrade across 20300 and a stored first_use_hw_keyboard_new that is
         * still true. Every ime or nex path clears guideEnabled, directly or through
         * disableHwFirstUseGuide, so within one process only the first call can return true.
         */
        private fun isShowSwitchHwFirstUse(): Boolean {
            val version = AppInfoUtils.getVersionCode(ModuleApp.getApp())
            val hwSettings = BlueImeSettings.instance
            val isShow = hwSettings.isFirstUseHwKeyboard()
            val store = MmkvStore.instance.store
            val vCodeVersion = store.getLong("vCodeVersion", 0L)
            val imeToast = store.getBoolean("imeToast", false)
            val nexToast = store.getBoolean("nexToast", false)
            val isHwFirstUseNew = store.getBoolean("first_use_hw_keyboard_new", true)
            val isHwFirstInto = guideEnabled
            LogUtil2.logInfo(
                TAG, " vCodeVersion = $vCodeVersion, isShow = $isShow , versionCode = $version" +
                        " imeToast = $imeToast, nexToast = $nexToast , isHwFirstInto = $isHwFirstInto" +
                        " ,isHwFirstUse = $isHwFirstUseNew"
            )
            if (ImeUtils.isImeApp()) {
                val oldVersion = store.getInt(0, "k_ime_app_version_old")
                // Example: a stored old version of 20100 with a current version of 20350 gives
                // true; an old version of 0 (nothing stored) or of 20300 gives false.
                val isUpgradeFromV203 = oldVersion > 0 && oldVersion < 20300 && version >= 20300
                CrashReportConfig.logBooleanWithTag("isUpgradeFromV203 = ", TAG, isUpgradeFromV203)
                // When vCodeVersion is at least 25000 and the guide is still enabled, the result
                // depends only on the upgrade and first-use flags. Without a match, the guide is
                // switched off here without queuing MainTaskRunnable.
                val showHwGuideForAdult = vCodeVersion >= 25000L && guideEnabled
                if (showHwGuideForAdult) {
                    if (isUpgradeFromV203 && isHwFirstUseNew) {
                        disableHwFirstUseGuide()
                        LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse ime 1 , "+ vCodeVersion)
                        return true
                    }
                    guideEnabled = false
                    hwSettings.setFirstUseHwKeyboardFlag(false)
                    MmkvStore.instance.putBoolean("first_use_hw_keyboard_new", false)
                    LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse ime 2 , "+ vCodeVersion)
                    return false
                } else if (vCodeVersion.toInt() != 0 && vCodeVersion.toInt() != -1) {
                    disableHwFirstUseGuide()
                    LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse ime 6 , "+ vCodeVersion)
                    return false
                } else if (imeToast && version >= 20300) {
                    disableHwFirstUseGuide()
                    LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse ime 3 , "+ vCodeVersion)
                    return false
                } else if (guideEnabled && isUpgradeFromV203 && isHwFirstUseNew) {
                    disableHwFirstUseGuide()
                    LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse ime 4 , "+ vCodeVersion)
                    return true
                }
                disableHwFirstUseGuide()
                LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse ime 5 , "+ vCodeVersion)
                return false
            } else if (ImeUtils.isNexIme()) {
                val oldVersion = store.getInt(0, "k_ime_app_version_old")
                val isUpgradeFromV203 = oldVersion > 0 && oldVersion < 20300 && version >= 20300
                CrashReportConfig.logBooleanWithTag("isUpgradeFromV203 = ", TAG, isUpgradeFromV203)
                val showHwGuideForAdult = vCodeVersion >= 25000L && guideEnabled
                if (showHwGuideForAdult) {
                    if (isUpgradeFromV203 && isHwFirstUseNew) {
                        disableHwFirstUseGuide()
                        LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse nex 1 , "+ vCodeVersion)
                        return true
                    }
                    hwSettings.setFirstUseHwKeyboardFlag(false)
                    MmkvStore.instance.putBoolean("first_use_hw_keyboard_new", false)
                    guideEnabled = false
                    MiscUtils.logLong(vCodeVersion, " isShowSwitchHwFirstUse nex 2 , ", TAG)
                    return false
                } else if (vCodeVersion.toInt() != 0 && vCodeVersion.toInt() != -1) {
                    disableHwFirstUseGuide()
                    LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse nex 6 , "+ vCodeVersion)
                    return false
                } else if (nexToast && version >= 20300) {
                    disableHwFirstUseGuide()
                    LogUtil2.logInfo(TAG,"  isShowSwitchHwFirstUse nex 3, "+ vCodeVersion +" ")
                    return false
                } else if (guideEnabled && isUpgradeFromV203 && isHwFirstUseNew) {
                    disableHwFirstUseGuide()
                    LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse nex 4 , "+ vCodeVersion)
                    return true
                }
                disableHwFirstUseGuide()
                LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse nex 5 , "+ vCodeVersion)
                return false
            } else {
                LogUtil2.logInfo(TAG, " isShowSwitchHwFirstUse default , " + vCodeVersion)
                return false
            }
        }

    }

    /**
     * These fields are shared by all guides. guideEnabled starts true for each process and is only
     * ever set to false in this code.
     */
    companion object {
        private val TAG = "NewFunctionGuideDialog"
        private var currentInstance: NewFunctionGuideDialog? = null
        var guideEnabled = true
    }
}
