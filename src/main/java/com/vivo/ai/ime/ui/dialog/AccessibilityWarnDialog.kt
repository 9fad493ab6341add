/*
 * Builds and shows an accessibility warning dialog whose confirm and cancel buttons call a
 * listener and then dismiss it. The companion keeps one live instance: showWarnDialog reuses it
 * for the same context or dismisses it and builds a new one, and dismissDialog tears it down. A
 * receiver registered when the view is built closes the dialog on system-dialog-close or gesture
 * broadcasts. checkAutoSendEnabled counts sticker clicks and, on the third, offers to open
 * accessibility settings.
 */
package com.vivo.ai.ime.ui.dialog

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.torviria.core.utils.VRomVersionUtils
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.ui.R

import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder

import ime.config2.ImeToastUtils

import ui.dialog.AccessibilityWarnLayoutListener
import dialogsupport.BackKeyDismissListener
import ui.dialog.DialogWindowHelper
import dialogsupport.DismissCancelListener

import app.keyboard.support.CommonCoreDelegate
import app.theme.tint.ColorApplier
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.SystemUtils
import app.util2.LogUtil2
import app.util3.ImeUtils

/**
 * The view itself is the dialog content; the wrapping Dialog is created only in showDialog.
 */
class AccessibilityWarnDialog(context: Context, listener: AccessibilityWarnListener, type: String) :
    LinearLayout(context) {

    private var mDialog: Dialog? = null
    val type: String = type
    var listener: AccessibilityWarnListener = listener

    /**
     * Registered in init and unregistered in dismissDialog, so each instance holds the
     * registration until the companion dismisses it.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            dismissDialog()
        }
    }

    /**
     * Runs on the main looper; dismissDialog removes its pending 10031 messages before tearing
     * down.
     */
    private val handler = AccessibilityWarnHandler(this, Looper.getMainLooper())

    init {
        LayoutInflater.from(context).inflate(R.layout.accessibility_warn_dialog, this)
        val popupLayout = findViewById<LinearLayout>(R.id.popup_layout)
        val confirm = findViewById<TextView>(R.id.dialog_confirm)
        // The listener callback runs before dismissal, so onConfirm (or onCancel) always fires
        // before onDismiss.
        confirm.setOnClickListener {
            this.listener.onConfirm()
            dismissDialog()
        }
        val cancel = findViewById<TextView>(R.id.dialog_cancel)
        cancel.setOnClickListener {
            this.listener.onCancel()
            dismissDialog()
        }
        rootView.viewTreeObserver.addOnGlobalLayoutListener(AccessibilityWarnLayoutListener(this, context, popupLayout, confirm, cancel))

        val content = findViewById<TextView>(R.id.popup_content)
        val image = findViewById<ImageView>(R.id.image)
        // Any other type keeps the layout's default text, button label and image.
        if (type == "open") {
            content.setText(R.string.open_accessibility_tip)
            confirm.setText(R.string.open)
            image.setImageResource(R.drawable.guide_open_accessibility)
        } else if (type == "close") {
            content.setText(R.string.close_accessibility_tip)
            confirm.setText(R.string.close)
            image.setImageResource(R.drawable.guide_close_accessibility)
        }
        try {
            val filter = IntentFilter()
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
            filter.addAction("com.vivo.upslide.intent.action.GESTURE_START")
            // From Tiramisu a dynamic receiver must declare export; exported lets the gesture
            // broadcast from another package arrive. Registration failures are swallowed, so the
            // dialog still works without auto-dismiss.
            if (DeviceUtils.isAtLeastTiramisu()) {
                context.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(mReceiver, filter)
            }
        } catch (e: Exception) { }
        ColorApplier.applyTextViewStyle(confirm, R.drawable.bg_custom_confirm_btn)
    }

    fun showDialog() {
        if (mDialog != null && mDialog!!.isShowing) {//避免重复弹！
            return
        }
        // 按ROM版本选择对话框构建器
        val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context)
        // ROM 13.0 or later uses the other builder; both are built with the same arguments.
        val builder: com.torviria.widget.dialog.a_2 = if (mergedRomVersion >= 13.0f) {
            com.torviria.widget.dialog.k_2(context, -2)
        } else {
            AlertDialogBuilder(context, -2)
        }
        builder.w(this)
        var dialog = builder.a()
        DialogWindowHelper.applyWindowStyle(context, dialog.window)
        mDialog = dialog

        // Touching outside cancels the dialog; pads center it, phones pin it to the bottom.
        mDialog?.setCanceledOnTouchOutside(true)
        if (ImeUtils.isPadIme()) {
            mDialog?.window?.setGravity(Gravity.CENTER)
        } else {
            mDialog?.window?.setGravity(Gravity.BOTTOM)
        }
        mDialog?.setOnCancelListener(DismissCancelListener(0))
        val manager = JoviDeviceStateManager.Holder.instance
        // Refreshes cached talkback state only when stale and the held context is still alive;
        // flags 0 or 2 mean talkback, flag 1 means accessibility.
        if (manager.talkbackCache.isStale()) {
            manager.contextRef?.let {
                var context = it.get()
                if (context != null ) {
                    val flags = NavigationBarUtils.getFlags(context)
                    manager.updateTalkbackSettings((flags[0] || flags[2]))
                    manager.updateAccessibilitySettings(flags[1])
                }
            }
        }
        // With talkback on, the dialog is built and stored but never shown, so a later showDialog
        // call passes the isShowing guard and builds it again.
        if (!manager.talkbackValue.getValue()) {
            mDialog?.show()
            LogUtil2.logInfo("AccessibilityWarnDialog", "showDialog")
        }

        // Set after show, so it applies both to shown and unshown dialogs.
        mDialog?.setOnKeyListener(BackKeyDismissListener())
    }

    interface AccessibilityWarnListener {
        fun onConfirm()

        fun onCancel()

        fun onDismiss()
    }

    /** The stored mark that the user has been warned about accessibility. */
    object Prefs {
        fun markWarned() {
            ImeSettings.Companion.Holder.instance.setBooleanValue("accessibility_warned", true)
        }
    }

    companion object {

        /**
         * Holds at most one dialog view; cleared only by dismissDialog.
         */
        private var instance: AccessibilityWarnDialog? = null

        /**
         * Each call increments the count. Example: calls one and two return false; the third
         * returns true and shows the dialog if accessibility is off and the app is not a system
         * app; a fourth returns false because the check is an exact equality.
         */
        fun checkAutoSendEnabled(context: Context): Boolean {
            val settings = ImeSettings.Companion.Holder.instance
            settings.setIntValue("sticker_click_count", settings.getIntValue("sticker_click_count") + 1)
            // 如果K_ACCESSIBILITY_ENABLE为true并且是系统应用，但是accessibility为false，直接修复
            if (settings.getBooleanValue("k_autosendemojicb") && SystemUtils.isSystemApp(context) && !JoviDeviceStateManager.Holder.instance.isAccessibilityEnabled()) {
                CommonCoreDelegate.setAccessibilityEnabled(context, true)
            }
            val manager = JoviDeviceStateManager.Holder.instance
            // accessibility开启时，打开auto_send_picture
            if (manager.isAccessibilityEnabled()) {
                settings.setBooleanValue("auto_send_picture", true)
            }
            if (settings.getIntValue("sticker_click_count") == 3 && !manager.isAccessibilityEnabled() && !SystemUtils.isSystemApp(context)) {
                showWarnDialog(context, object : AccessibilityWarnListener {
                    override fun onConfirm() {
                        ImeSettings.Companion.Holder.instance.setBooleanValue("k_autosendemojicb", true)
                        ImeToastUtils.showToastResourceDuration(context, R.string.to_accessibility_toast, Toast.LENGTH_LONG)
                        // NEW_TASK is required because the context may not be an activity.
                        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }

                    override fun onCancel() {
                        // Declining turns the auto-send option off so the repair step above no
                        // longer applies.
                        ImeSettings.Companion.Holder.instance.setBooleanValue("k_autosendemojicb", false)
                        LogUtil2.logInfo("AccessibilityWarnDialog", "K_ACCESSIBILITY_ENABLE set false caused by AccessibilityWarnDialog|check|show")
                    }

                    override fun onDismiss() {

                    }
                }, "open")
                return true
            } else {
                return false
            }
        }

        fun dismissDialog() {
            val dialogView = instance
            if (dialogView != null) {
                // Order matters: stop pending messages and the receiver before notifying onDismiss
                // and closing the window.
                dialogView.handler.removeMessages(10031)
                try {
                    dialogView.context.unregisterReceiver(dialogView.mReceiver)
                } catch (e: Exception) {
                }
                dialogView.listener.onDismiss()
                // mDialog is only nulled when it was showing; a built but unshown dialog stays
                // referenced until instance is dropped below.
                if (null != dialogView.mDialog && dialogView.mDialog!!.isShowing) {
                    LogUtil2.logInfo("AccessibilityWarnDialog", "dismissDialog")
                    val dialog = dialogView.mDialog
                    if (dialog != null) {
                        try {
                            dialog.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                    dialogView.mDialog = null
                }
                // Cleared even if the dialog was never shown, so the next showWarnDialog builds a
                // fresh view.
                instance = null
            }
        }

        fun showWarnDialog(context: Context, listener: AccessibilityWarnListener, type: String) {
            // A reused instance keeps its original listener and type; the ones passed now are
            // ignored.
            if (instance == null || instance!!.context != context) {
                dismissDialog()
                instance = AccessibilityWarnDialog(context, listener, type)
            }
            instance?.showDialog()
        }
    }
}
