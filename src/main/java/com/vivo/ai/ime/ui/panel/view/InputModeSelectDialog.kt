/*
 * A dialog that lets the user choose local or online input mode through two row layouts, each
 * holding a radio button. setModeSelected keeps both radio buttons, both rows' selected state and
 * isOnlineMode in step, then refreshes the accessibility descriptions. onClick switches mode when
 * the other mode is tapped and schedules delayed runnables on a shared dialog handler. The
 * companion tracks the showing dialog and a home-key receiver, so dismissDialog can unregister the
 * receiver and close the dialog from anywhere.
 */
package com.vivo.ai.ime.ui.panel.view

import accessibility.hover.HoverConfigHolder
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.View
import android.widget.RadioButton
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.voice.core.TaskDispatchRunnable
import com.vivo.ai.ime.vwrite.component.MultiTaskRunnable
import com.vivo.ai.ime.vwrite.view.DelayedActionRunnable
import com.vivo.penengine.engine.view.DispatchRunnable
import ui.dialog.BaseDialog
import app.engine.vivo.CompositeHelper
import permission.NetPermissionManager
import app.util2.DialogUtils

class InputModeSelectDialog(context: Context) :
    BaseDialog(context), View.OnClickListener {
    var localCheckBox: RadioButton? = null
    var onlineCheckBox: RadioButton? = null
    var localModeLayout: View? = null
    var onlineModeLayout: View? = null

    /**
     * Only setModeSelected writes this; onClick reads it to tell a switch from a tap on the mode
     * already chosen.
     */
    private var isOnlineMode = false

    /**
     * Needs a non-null context and both row views, since the non-null assertions throw otherwise;
     * it attaches a hover helper to each row.
     */
    fun updateAccessibilityText() {
        val selectText = context!!.getString(R.string.accessibility_select)
        val selectedText = context!!.getString(R.string.accessibility_selected)
        val unselectedText = context!!.getString(R.string.accessibility_unselected)
        val radioButtonText = context!!.getString(R.string.desc_radiobutton)
        val inputMethodLocalText = context!!.getString(R.string.inputmethod_local_mode)
        val inputMethodLocalTipsText = context!!.getString(R.string.inputmethod_local_mode_tips)
        val inputMethodOnlineText = context!!.getString(R.string.inputmethod_online_mode)
        val inputMethodOnlineTipsText = context!!.getString(R.string.inputmethod_online_mode_tips)
        // stateDescription exists from API 30; the selected row has its state cleared, and the
        // other row is described as unselected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (localModeLayout?.isSelected == false) localModeLayout?.stateDescription =
                unselectedText
            else localModeLayout?.run { stateDescription = null }
            if (onlineModeLayout?.isSelected == false) onlineModeLayout?.stateDescription =
                unselectedText
            else onlineModeLayout?.run { stateDescription = null }
        }
        // Each row's description is its mode name, its tips and the radio-button label, joined
        // with single spaces.
        val localContentDescription = CompositeHelper.concatFive(
            inputMethodLocalText,
            " ",
            inputMethodLocalTipsText,
            " ",
            radioButtonText
        )
        val onlineContentDescription =
            CompositeHelper.concatFive(
                inputMethodOnlineText,
                " ",
                inputMethodOnlineTipsText,
                " ",
                radioButtonText
            )
        HoverConfigHolder.instance!!.provider()
            .createHoverHelper(localContentDescription, selectText)
            .attach(localModeLayout!!, null)
        HoverConfigHolder.instance!!.provider()
            .createHoverHelper(onlineContentDescription, selectText)
            .attach(onlineModeLayout!!, null)

    }

    /**
     * true selects online and false selects local; the two rows are always set opposite to each
     * other.
     */
    fun setModeSelected(mode: Boolean) {
        if (mode) {
            localCheckBox?.isChecked = false
            localModeLayout?.isSelected = false
            onlineCheckBox?.isChecked = true
            onlineModeLayout?.isSelected = true
        } else {
            localCheckBox?.isChecked = true
            localModeLayout?.isSelected = true
            onlineCheckBox?.isChecked = false
            onlineModeLayout?.isSelected = false
        }
        isOnlineMode = mode
        updateAccessibilityText()
    }
    fun logState(pagePosition: Int) {
        PluginAgent.aop(null, "10203", null, this, arrayOf<Any?>(pagePosition))
        CompositeHelper.reportInt(pagePosition, "state: ", "InputModeSelectDialog")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping local while online switches to local and falls through to the shared tail;
            // tapping local when already local only posts a runnable for 400 ms later and returns.
            R.id.input_method_local_check_box, R.id.input_method_mode_local -> if (isOnlineMode) {
                setModeSelected(false)
            } else {
                DialogUtils.handler.postDelayed(DelayedActionRunnable(16, this), 400)
                return
            }
            // Mirror case for the online row: a tap while already online posts a runnable and
            // returns; otherwise the mode switches to online.
            R.id.input_method_online_check_box, R.id.input_method_mode_online -> if (isOnlineMode) {
                    DialogUtils.handler.postDelayed(TaskDispatchRunnable(22, this), 400)
                    return
                } else {
                   setModeSelected(true)
                }

            else -> {}
        }
        // Reached after a switch or a click on any other view. Online mode posts a delayed
        // runnable; local mode logs state 1 and asks the permission manager to switch to local
        // mode at once.
        if (isOnlineMode) {
            DialogUtils.handler.postDelayed(DispatchRunnable(14, this), 400)
        } else {
            logState(1)
            NetPermissionManager.PermissionGroup.PermissionHolder.instance.switchToLocalMode(context!!)
        }
        // Every path that reaches here, in either mode, also schedules a final runnable 400 ms
        // later.
        DialogUtils.handler.postDelayed(MultiTaskRunnable(20, this), 400)
    }


    companion object {
        /**
         * The dialog that dismissDialog closes; it is cleared to null after every dismiss attempt.
         */
        @JvmField
        var currentDialog: Dialog? = null
        /**
         * Guards unregisterReceiver so it runs once per registration; unregistering a receiver
         * that is not registered throws IllegalArgumentException.
         */
        @JvmField
        var receiverRegistered = false
        @JvmField
        val homeReceiver = HomeKeyReceiver()
        fun dismissDialog(dialogContext: Context) {
            if (receiverRegistered){
                dialogContext.unregisterReceiver(homeReceiver)
                receiverRegistered = false
            }
            // Only a showing dialog is dismissed; exceptions from dismiss are swallowed, so
            // currentDialog is still cleared.
            if (currentDialog != null && currentDialog!!.isShowing) {
                currentDialog?.let {
                    try {
                        it.dismiss()
                    } catch (e: Exception) {
                    }
                }

            }
            currentDialog = null
        }

    }
}
