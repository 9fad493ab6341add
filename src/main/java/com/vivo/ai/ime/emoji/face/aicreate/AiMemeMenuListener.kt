/*
 * Handles taps on the manage screen's linear menu, keyed by item id: 0 opens a delete confirmation
 * for the adapter's selected items, and 1 opens a rename dialog for the first selected item. Both
 * paths pick a dialog builder by merged ROM version and make the same builder calls on either
 * kind. Each then builds the dialog, blocks dismissal by outside touch and shows it. The rename
 * path also keeps the built dialog on activity.renameDialog, which is what stops a second rename
 * dialog from opening while one is on screen. Ids other than 0 and 1, and a null item, do nothing.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.app.AlertDialog
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.vlinearmenu.VLinearMenuView
import menu.LinearMenuItem
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.commonphrase.DialogClickHandler
import com.vivo.ai.ime.kb.emoji.R
import ui.dialog.DialogWindowHelper

class AiMemeMenuListener(
    val activity: AIMemeManageActivity,
) : VLinearMenuView.d {
    override fun a(linearMenuItem: LinearMenuItem?) {
        when (linearMenuItem?.itemId) {
            0 -> {
                val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(activity)
                val builder: com.torviria.widget.dialog.a_2
                // A merged ROM version of 13.0 or higher uses k_2; anything lower, e.g. 12.5, goes
                // to the e_2 branch, whose fields are reset by hand before use.
                if (mergedRomVersion >= 13.0f) {
                    builder = com.torviria.widget.dialog.k_2(activity, -3)
                } else {
                    val legacyBuilder = d3.e_2(activity, -3)
                    builder = legacyBuilder
                    val builderContext = builder.b
                    legacyBuilder.x = null
                    legacyBuilder.A = null
                    legacyBuilder.B = null
                    legacyBuilder.C = null
                    legacyBuilder.D = null
                    legacyBuilder.y = true
                    legacyBuilder.z = false
                    // getIdentifier returns 0 when the style is not found in that package, so the
                    // AlertDialog.Builder without a theme id is the fallback.
                    val identifier = builderContext.resources
                        .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                    if (identifier > 0) {
                        legacyBuilder.x = AlertDialog.Builder(builderContext, identifier)
                    } else {
                        legacyBuilder.x = AlertDialog.Builder(builderContext)
                    }
                }
                builder.u(R.string.ai_meme_delete_dialog_title)
                // The content string is formatted with the selected count as text, so three
                // selected items insert "3".
                builder.g(
                    activity.getString(
                        R.string.ai_meme_delete_dialog_content,
                        activity.mAIMemeAdapter.selectedList.size.toString()
                    )
                )
                // The delete button's handler is given the activity, while the cancel button uses
                // a listener that carries only a code.
                builder.r(
                    activity.getString(com.vivo.ai.ime.ui.R.string.dialog_delete),
                    DialogClickHandler(2, activity)
                )
                builder.j(com.vivo.ai.ime.ui.R.string.dialog_cancel, DialogNoopClickListener(2))
                val dialog = builder.a()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }

            1 -> {
                // A null renameDialog or a null dialog also compares unequal to true, so the first
                // tap always builds a dialog, and a tap while one is showing is ignored.
                if (activity.renameDialog?.dialog?.isShowing != true) {
                    activity.renameDialog = AIMemeRenameDialog(activity)
                    // first() throws NoSuchElementException if selectedList is empty, so this
                    // branch needs at least one selected item.
                    val targetBean = activity.mAIMemeAdapter.selectedList.first()
                    val renameDialog = activity.renameDialog
                    if (renameDialog != null) {
                        // One listener instance is shared by the confirm button and by the dismiss
                        // listener set below.
                        val listener = AiMemeRenameListener(activity)
                        val dialogContext = renameDialog.hostContext
                        val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(dialogContext)
                        val builder: com.torviria.widget.dialog.a_2
                        if (mergedRomVersion >= 13.0f) {
                            builder = com.torviria.widget.dialog.k_2(dialogContext, -2)
                        } else {
                            val legacyBuilder = d3.e_2(dialogContext, -2)
                            val builderContext = legacyBuilder.b
                            legacyBuilder.x = null
                            legacyBuilder.A = null
                            legacyBuilder.B = null
                            legacyBuilder.C = null
                            legacyBuilder.D = null
                            // Unlike the delete dialog's setup, this one sets y to false and z to
                            // true.
                            legacyBuilder.y = false
                            legacyBuilder.z = true
                            val identifier = builderContext.resources
                                .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                            if (identifier > 0) {
                                legacyBuilder.x = AlertDialog.Builder(builderContext, identifier)
                            } else {
                                legacyBuilder.x = AlertDialog.Builder(builderContext)
                            }
                            builder = legacyBuilder
                        }
                        builder.u(R.string.ai_meme_rename)
                        builder.w(renameDialog)
                        builder.q(
                            com.vivo.ai.ime.ui.R.string.dialog_confirm,
                            AiMemeRenameConfirmListener(renameDialog, targetBean, listener)
                        )
                        builder.j(com.vivo.ai.ime.ui.R.string.dialog_cancel, DialogNoopClickListener(3))
                        val dialog = builder.a()
                        // The window style is applied to the built dialog before it is stored and
                        // shown.
                        DialogWindowHelper.applyStyle(dialogContext, dialog.window)
                        renameDialog.dialog = dialog
                        dialog.setCanceledOnTouchOutside(false)
                        renameDialog.dialog?.show()
                        // The dismiss listener is attached after show, on the stored dialog, which
                        // is the same object as dialog.
                        renameDialog.dialog?.setOnDismissListener(DialogDismissListener(1, listener))
                        val name = targetBean.name
                        // originalName keeps the name as it was when the dialog opened, before the
                        // user edits the field.
                        renameDialog.originalName = name
                        val editText = renameDialog.nameEditText
                        editText.setText(name)
                        editText.requestFocus()
                        // Selecting from 0 to the text length selects the whole current name, so
                        // typing replaces it.
                        editText.setSelection(0, editText.length())
                        renameDialog.dialog?.window?.setSoftInputMode(5)
                    }
                }

            }
        }
    }
}
