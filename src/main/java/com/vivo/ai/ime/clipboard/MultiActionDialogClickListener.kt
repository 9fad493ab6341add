package com.vivo.ai.ime.clipboard

import android.content.DialogInterface
import com.vivo.ai.ime.setting.fragment.KeyboardSettingFragment
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDialog
import ui.dialog.ToolEditSaveDialog

/**
 * Button listener shared by several dialogs; [type] picks the action and [target] is the object it
 * acts on. 2: the form-fill guide's cancel closes it. 4: the external keyboard pages dialog's
 * confirm keeps the checked pages. 7: the split-and-choice picker's cancel closes it. 11: the
 * tool bar edit's save dialog is declined.
 */
class MultiActionDialogClickListener(private val type: Int, private val target: Any? = null) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            4 -> (target as KeyboardSettingFragment).updateExternalPageAndTip()
            7 -> (target as SplitAndChoiceDialog).dialog?.dismiss()
            11 -> {
                (target as ToolEditSaveDialog).callback?.onCancel()
                ToolEditSaveDialog.dismissDialog()
            }
            else -> dialog?.dismiss()
        }
    }
}
