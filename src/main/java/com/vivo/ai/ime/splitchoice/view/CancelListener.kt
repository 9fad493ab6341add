/*
 * Routes a dialog cancel back to the layout it was created with, choosing the layout's class by
 * type, so the layout passed in must be that class or the cast throws.
 */
package com.vivo.ai.ime.splitchoice.view

import android.content.DialogInterface
import android.widget.LinearLayout
import app.util2.LogUtil2
import com.vivo.ai.ime.ui.dialog.VoiceQuickSetting

class CancelListener(

    private val layout: LinearLayout,

    private val type: Int

): DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface) {

        when (type) {

            0 -> {
                val layout = this.layout as SplitAndChoiceDialog;

                LogUtil2.logInfo("SplitAndChoiceDialog","dismissDialog")

                // The safe call makes a cancel harmless when no dialog is attached.
                layout.dialog?.dismiss()
            }

            else -> {
                val layout = this.layout as VoiceQuickSetting;
                layout.dismissDialog()
            }
        }

    }

}
