/*
 * Builds a dialog that lets the user choose between a local and an online input mode, with a radio
 * button and a clickable row for each. The constructor inflates the layout, wires all four views
 * to onClick, and seeds the selection from the stored secureMode, where 1 selects online.
 * setOnlineMode keeps the buttons, the row selection, isOnline and the accessibility text in step.
 * onClick either switches mode and runs the matching follow-up, or posts a task when the chosen
 * side is tapped again; it then posts ModeChangedTask. The companion keeps the shown dialog and a
 * receiver that dismisses it and unregisters itself.
 */
package com.vivo.ai.ime.setting.dialog

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.vcodeless.PluginAgent

import ime.framework.base.common.module.api.accessibility.AccessibilityTextFactory
import lib.ime.app.base.module.service.permission.PermissionHelper
import permission.PermissionService
import ime.framework.base.common.module.api.picture.PictureHolder
import ime.framework.base.common.module.api.translate.TranslateHolder
import lib.ime.app.base.setting.PrefsUtils
import com.vivo.ai.ime.setting.ImeSettings as SettingsHolder
import ime.framework.base.common.setting.dialog.CancelClickListener
import ime.framework.base.common.setting.dialog.LocalModeTask
import ime.framework.base.common.setting.dialog.ModeChangedTask
import ime.framework.base.common.setting.dialog.OnlineDoneTask
import ime.framework.base.common.setting.dialog.OnlineModeTask
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import app.util2.ToastUtils
import ime.framework.base.common.util.InputFlags
import com.vivo.ai.ime.util.Logger
import ime.framework.base.common.util.ThreadHelper

class InputModeSelectDialog(context: Context) : AlertDialogBuilder(context), View.OnClickListener {

    /**
     * Mirrors the selected mode; onClick compares the tapped side against it to tell a repeat tap
     * from a switch.
     */
    var isOnline: Boolean = false
    var mContext: Context = context
    var localCheckBox: RadioButton? = null
    var onlineCheckBox: RadioButton? = null
    /**
     * The two rows are nullable, but updateAccessibility dereferences both with !!, so the
     * inflated layout must contain them before it is first called.
     */
    var localModeView: View? = null
    var onlineModeView: View? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.ime_mode_select_dialog, null)
        localCheckBox = view.findViewById<RadioButton>(com.vivo.ai.ime.ui.R.id.input_method_local_check_box)
        localCheckBox?.setOnClickListener(this)
        onlineCheckBox = view.findViewById<RadioButton>(com.vivo.ai.ime.ui.R.id.input_method_online_check_box)
        onlineCheckBox?.setOnClickListener(this)
        localModeView = view.findViewById<View>(com.vivo.ai.ime.ui.R.id.input_method_mode_local)
        localModeView?.setOnClickListener(this)
        onlineModeView = view.findViewById<View>(com.vivo.ai.ime.ui.R.id.input_method_mode_online)
        onlineModeView?.setOnClickListener(this)
        // Must run after the four views are found, because setOnlineMode writes their checked and
        // selected states and then calls updateAccessibility, which needs both rows.
        setOnlineMode(SettingsHolder.settings.secureMode == 1)
        setView(view)
        setTitle(com.vivo.ai.ime.ui.R.string.inputmethod_mode_select_title)
        // The positive button carries the cancel label and a CancelClickListener, so there is no
        // confirm step; mode changes take effect directly in onClick.
        setPositiveButton(com.vivo.ai.ime.ui.R.string.dialog_cancel, CancelClickListener(this))
        updateAccessibility()
    }

    /**
     * Rebuilds each row's spoken text from the mode label plus its tip, and on API 30 (R) and
     * later sets a state description from the row's isSelected flag, so it has to run after every
     * selection change.
     */
    fun updateAccessibility() {
        val accessibilitySelect = context.getString(R.string.accessibility_select)
        val accessibilitySelected = context.getString(R.string.accessibility_selected)
        val accessibilityUnselected = context.getString(R.string.accessibility_unselected)
        var localText = context.getString(com.vivo.ai.ime.ui.R.string.inputmethod_local_mode)
        val localTipText = context.getString(com.vivo.ai.ime.ui.R.string.inputmethod_local_mode_tips)
        var onlineText = context.getString(com.vivo.ai.ime.ui.R.string.inputmethod_online_mode)
        val onlineTipText = context.getString(com.vivo.ai.ime.ui.R.string.inputmethod_online_mode_tips)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val localView = localModeView
            if (localView != null) {
                // Only an unselected row is given the unselected label as its state description.
                if (!localView.isSelected) {
                    localView.setStateDescription(accessibilityUnselected)
                } else {
                    localView.setStateDescription("")
                }
            }
            val onlineView = onlineModeView
            if (onlineView != null) {
                if (!onlineView.isSelected) {
                    onlineView.setStateDescription(accessibilityUnselected)
                } else {
                    onlineView.setStateDescription("")
                }
            }
        }

        // Example: label L and tip T give the spoken text "L T", joined by a single space
        // character.
        localText = localText + ' ' + localTipText
        onlineText = onlineText + ' ' + onlineTipText

        // Marks the row clickable with the select label as its action text; both rows must be
        // non-null here or the !! throws.
        AccessibilityTextFactory.setClickable(AccessibilityTextFactory.setText(localText, accessibilitySelect)).applyTo(localModeView!!, null)
        AccessibilityTextFactory.setClickable(AccessibilityTextFactory.setText(onlineText, accessibilitySelect)).applyTo(onlineModeView!!, null)
    }

    /**
     * Sets exactly one side as both checked and selected and the other as neither, then stores the
     * flag and refreshes accessibility so the spoken state matches what is shown.
     */
    fun setOnlineMode(isOnLine: Boolean) {
        if (isOnLine) {
            localCheckBox?.isChecked = false
            localModeView?.isSelected = false
            onlineCheckBox?.isChecked = true
            onlineModeView?.isSelected = true
        } else {
            localCheckBox?.isChecked = true
            localModeView?.isSelected = true
            onlineCheckBox?.isChecked = false
            onlineModeView?.isSelected = false
        }
        isOnline = isOnLine
        updateAccessibility()
        Logger.d("InputMethodModeView", "isOnline = $isOnLine")
    }

    /**
     * Closes any permission dialog already up before asking again; the callback can only move the
     * selection back to local, never forward to online.
     */
    fun requestModeSwitchPermission() {
        val permissionManager = PermissionHelper.permissionManager
        permissionManager.dismissPermissionDialog()
        permissionManager.requestPermissionModeSwitch(context, object : PermissionService.Callback {
            override fun onComplete() {
                // Without network permission the dialog falls back to local mode.
                if (!PermissionHelper.permissionManager.hasNetPermission()) {
                    setOnlineMode(false)
                }
            }
        })
    }

    /**
     * Handles taps on either radio button or either row. Tapping the side already chosen posts
     * LocalModeTask or OnlineModeTask and returns early; tapping the other side flips the
     * selection and continues. Example: while online, a tap on the local row calls
     * setOnlineMode(false), runs the local clean-up below and finally posts ModeChangedTask.
     */
    override fun onClick(v: View?) {
        PluginAgent.onClick(v)
        val toLocal = v?.id == com.vivo.ai.ime.ui.R.id.input_method_local_check_box
                || v?.id == com.vivo.ai.ime.ui.R.id.input_method_mode_local
        val toOnline = v?.id == com.vivo.ai.ime.ui.R.id.input_method_online_check_box
                || v?.id == com.vivo.ai.ime.ui.R.id.input_method_mode_online
        if (toLocal) {
            if (!isOnline) {
                ThreadHelper.post(LocalModeTask(this))
                return
            } else {
                setOnlineMode(false)
            }
        } else if (toOnline) {
            if (isOnline) {
                ThreadHelper.post(OnlineModeTask(this))
                return
            } else {
                setOnlineMode(true)
            }
        }
        // Reached after a switch, and also for any other view id with the mode unchanged, in which
        // case the branch for the current mode runs again.
        if (isOnline) {
            ThreadHelper.post(OnlineDoneTask(this))
        } else {
            // Writes 0 only when the stored value is missing or different, so a stored 0 is left
            // as it is.
            val value = PrefsUtils.getInt("real_time_picture")
            if (value == null || value != 0) {
                PrefsUtils.putInt("real_time_picture", 0)
            }
            PictureHolder.service.lorlaLioPresent.close()
            if (InputFlags.translateEnabled) {
                InputFlags.setEnabled(false)
                TranslateHolder.service.translatePresent.closeTranslate()
            }
            // Persists local mode as secureMode 0, the value the constructor reads back to choose
            // the initial selection.
            SettingsHolder.settings.secureMode = 0
            PermissionHelper.permissionManager
                    .secureModeSetting(1, 2)
            ToastUtils.showToast(context,
                    com.vivo.ai.ime.ui.R.string.ime_switch_local_mode_toast)
        }
        // Posted on every path that did not return early, whichever mode is now active.
        ThreadHelper.post(ModeChangedTask(this))
    }

    companion object {
        /**
         * Static, so it outlives any one builder; dismissOnHome closes whatever dialog is stored
         * here if it is still showing.
         */
        var dialog: AlertDialog? = null
        /**
         * Guards unregisterReceiver so it runs at most once per registration; dismissOnHome clears
         * it right after unregistering.
         */
        var receiverRegistered: Boolean = false

        // Closes the dialog when the user leaves through the home or recent-apps key.
        val homeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
                    // A broadcast without a reason extra, or with any reason other than the two
                    // below, leaves the dialog open.
                    val reason = intent.getStringExtra("reason")
                    if (reason != null) {
                        if (reason == "homekey"
                                || reason == "recentapps") {
                            Logger.d("InputModeSelectDialog", "on Home dismiss")
                            dismissOnHome(context)
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun dismissOnHome(context: Context) {
            if (receiverRegistered) {
                Logger.d("InputModeSelectDialog", "unRegisterHome real")
                context.unregisterReceiver(homeReceiver)
                receiverRegistered = false
            }
            val alertDialog = dialog
            if (alertDialog != null && alertDialog.isShowing) {
                ThreadHelper.dismiss(alertDialog)
            }
        }
    }
}
