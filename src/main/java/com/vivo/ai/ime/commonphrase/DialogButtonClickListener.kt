/*
 * Handles a dialog button click by branching on the value given at construction rather than on the
 * button index the dialog passes in. That index is only forwarded in the default branch.
 */
package com.vivo.ai.ime.commonphrase

import android.content.DialogInterface
import ui.dialog.DialogHolder

class DialogButtonClickListener(val which: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (this.which) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {

            }

            2 -> {
                dialog.dismiss()
            }

            // Closes the dialog held in DialogHolder, not the one clicked, and ignores an
            // exception from dismiss. The holder is cleared in every case, even when nothing was
            // showing.
            3 -> {
                if (DialogHolder.dialog?.isShowing == true) {
                    val currentDialog = DialogHolder.dialog
                    if (currentDialog != null) {
                        try {
                            currentDialog.dismiss()
                        } catch (e: Exception) {
                        }
                    }
                }
                DialogHolder.dialog = null
            }

            else -> {
                com.vivo.upgradelibrary.moduleui.dialog.common.u_2.b(
                    dialog,
                    which
                )
            }
        }
    }
}
