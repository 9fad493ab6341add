/*
 * Handles item taps for two kinds of list popup, picked by the integer type given at construction.
 * Type 0 drives the more-menu of a CommonPhraseContainer: item 0 is delegated to the container,
 * item 1 starts syncing from the form-fill service, and every tap then marks the selection and
 * dismisses the popup. Any other type passes the tap unchanged to
 * ColorSelectPopupWindow.onItemClick for its target. The target must be the class its type
 * expects, or the cast throws.
 */
package com.vivo.ai.ime.commonphrase

import android.content.Context
import android.view.View
import android.widget.AdapterView
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.clipboard.MultiActionDialogClickListener
import com.vivo.ai.ime.clipboard.PermissionDialogClickListener
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.candidatebar.CandidateTracker
import com.vivo.penengine.common.popupwindow.ColorSelectPopupWindow
import ui.dialog.DialogWindowHelper
import formfill.FormFillServiceHolder
import logging.LogFormatter
import app.util2.LogUtil2

class ItemClickDispatcher : AdapterView.OnItemClickListener {

    val type: Int
    val target: Any?

    constructor(
            type: Int,
            target: Any?
    ) {
        this.type = type
        this.target = target
    }

    override fun onItemClick(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
    ) {
        when (type) {
            0 -> {
                val container = target as CommonPhraseContainer
                LogUtil2.logInfo("CommonPhraseContainer", "showMorePopupWindow OnItemClickListener position=$position")
                // Positions 2 and above do no work of their own; they only reach the selection and
                // dismiss steps below.
                if (position != 0) {
                    if (position == 1) {
                        SkinManager.Holder.getInstance().playDefaultSoundAndVibrator()
                        VMemoryDialog.reset()
                        val formFillService = FormFillServiceHolder.service
                        val context: Context = container.context
                        // Sync takes one of three paths. A disabled service shows an enable-guide
                        // dialog, an enabled but encrypted service opens the decrypt page, and
                        // otherwise the import page opens.
                        val enabled = formFillService.isEnabled(context)
                        LogFormatter.logBoolean("syncXiaoVMemory isSettingEnable:", "CommonPhraseContainer", enabled)
                        if (!enabled) {
                            LogUtil2.logInfo("CommonPhraseContainer", "syncXiaoVMemory showGuideDialog")
                            CandidateTracker.trackIndexEvent(1)
                            val guideContext: Context = container.context
                            // the guide dialog is built once and reused
                            if (VMemoryDialog.dialog == null) {
                                val builder = k_2(guideContext, -2)
                                builder.N(R.string.enable_form_fill)
                                builder.a = builder.a or 0x40
                                val messageBuilder = builder.A(builder.b.getText(R.string.enable_form_fill_tip)) as k_2
                                messageBuilder.L(
                                    com.vivo.ai.ime.ui.R.string.button_open,
                                    PermissionDialogClickListener(2, guideContext)
                                )
                                messageBuilder.J(
                                    com.vivo.ai.ime.ui.R.string.dialog_cancel,
                                    MultiActionDialogClickListener(2)
                                )
                                VMemoryDialog.dialog = messageBuilder.a()
                                DialogWindowHelper.applyWindowStyle(guideContext, VMemoryDialog.dialog!!.getWindow())
                                // Unlike the common-phrase help dialog, this guide can be closed
                                // by touching outside it.
                                VMemoryDialog.dialog?.setCanceledOnTouchOutside(true)
                                LogUtil2.logInfo("VMemoryDialog", "showGuideDialog")
                            }
                            VMemoryDialog.dialog?.show()
                        } else if (formFillService.isEncrypt()) {
                            LogUtil2.logInfo("CommonPhraseContainer", "syncXiaoVMemory isEncrypt")
                            val decryptContext: Context = container.context
                            formFillService.jumpToDecryptPage(decryptContext, 2)
                        } else {
                            val importContext: Context = container.context
                            formFillService.jumpToImportPage(importContext)
                        }
                    }
                } else {
                    container.onMoreFirstItemClick()
                }
                // Runs after every position, including the branches that open dialogs or pages, so
                // the popup closes once an item is chosen.
                container.mPopupWindow?.setSelection(position)
                container.mPopupWindow?.dismiss()
                return
            }
            else -> {
                // Static delegate that takes the popup as its first argument and passes the tap's
                // parent, view, position and id unchanged.
                ColorSelectPopupWindow.onItemClick(target as ColorSelectPopupWindow, parent, view, position, id)
                return
            }
        }
    }
}
