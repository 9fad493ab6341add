/*
 * Sends a dialog dismissal to one of several owners, and kind decides which type viewInstance is
 * cast to. Kinds 0 to 4 expect, in order, a PermissionNotAskDialog callback, a keyboard settings
 * fragment, a split-and-choice dialog, its guide dialog and the voice quick setting. Any other
 * kind treats the instance as a skin guide view. If the kind and the instance type do not match, a
 * ClassCastException is thrown when the dialog is dismissed.
 */
package com.vivo.ai.ime.permission.dialog

import android.content.DialogInterface
import com.vivo.ai.ime.setting.fragment.KeyboardSettingFragment
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDialog
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceGuideDialog
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting
import com.vivo.ai.ime.ui.panel.view.SkinGuideView
import com.vivo.ai.ime.vwrite.component.MultiTaskRunnable
import app.util2.DialogUtils
import app.util2.LogUtil2

class DialogDismissListener(val kind: Int, val viewInstance: Any) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when(kind){
            0 -> {
                viewInstance as PermissionNotAskDialog.PermissionCallback
                val runnable = Runnable { viewInstance?.onDismissed() }
                // The callback hears about the dismissal 400 ms later, through the shared handler.
                DialogUtils.handler.postDelayed(runnable, 400)
            }
            1 -> {
                viewInstance as KeyboardSettingFragment
                viewInstance?.updateKeyboardLayoutSummary()
            }
            // This only logs and forwards the dismissal to the dialog's own listener, if one is
            // set.
            2 -> {
                viewInstance as SplitAndChoiceDialog
                LogUtil2.logInfo("SplitAndChoiceDialog", "setOnDismissListener")
                if (viewInstance?.onDismissListener != null) {
                    viewInstance?.onDismissListener?.onDismiss()
                }
            }
            3 -> {
                viewInstance as SplitAndChoiceGuideDialog
                viewInstance?.dismissDialog()
            }
            4 -> {
                viewInstance as VoiceQuickSetting
                if (viewInstance?.dialog != null) {
                    // Drops both the instance's dialog and the static instance, so a fresh one has
                    // to be created the next time it is shown.
                    viewInstance?.dialog = null
                }
                if (VoiceQuickSetting.instance != null) {
                    VoiceQuickSetting.instance = null
                }
            }
            else -> {
                viewInstance as SkinGuideView
                // Schedules a MultiTaskRunnable on the view itself, 200 ms after dismissal.
                viewInstance?.postDelayed(
                    MultiTaskRunnable(
                        21,
                        viewInstance
                    ),
                    200
                )
            }
        }
    }
}
