/*
 * Routes a dialog dismissal to one of several unrelated cleanups, chosen by the integer type given
 * at construction, with target cast to the class that type expects. Type 0 confirms a
 * CommonPhraseTipDialog.TipCallback, 1 refreshes a KeyboardSettingFragment summary, 2 unregisters
 * a VoiceGuideDialog receiver, 3 clears VoiceLanguageSetting references, and any other value
 * removes a Dialog from DialogUtils.dialogs. A target that does not match its type fails the cast
 * with ClassCastException when the dismissal arrives.
 */
package com.vivo.ai.ime.commonphrase

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.vivo.ai.ime.setting.fragment.KeyboardSettingFragment
import com.vivo.ai.ime.ui.dialog.VoiceGuideDialog
import com.vivo.ai.ime.ui.dialog.VoiceLanguageSetting
import app.util2.DialogUtils
import app.util2.LogUtil2
import java.lang.ref.WeakReference

class DismissHandler : DialogInterface.OnDismissListener {

    /**
     * Selects the branch in onDismiss; negative values and values above 3 all fall to the
     * Dialog-tracking branch.
     */
    val type: Int
    val target: Any?

    constructor(
            type: Int,
            target: Any?
    ) {
        this.type = type
        this.target = target
    }

    override fun onDismiss(dialog: DialogInterface?) {
        when (type) {
            0 -> {
                (target as CommonPhraseTipDialog.TipCallback).onConfirmed()
                LogUtil2.logInfo("CommonPhraseTipDialog", "mDialog  setOnDismissListener")
                return
            }

            1 -> {
                (target as KeyboardSettingFragment).updateKeyboardModeSummary()
                return
            }

            2 -> {
                val guideDialog = target as VoiceGuideDialog
                if (guideDialog.receiverRegistered) {
                    val context = guideDialog.context
                    // The receiver is unregistered only when the dialog's context is not an
                    // Activity; otherwise receiverRegistered stays true.
                    if (context !is Activity) {
                        context.unregisterReceiver(guideDialog.receiver)
                        guideDialog.receiverRegistered = false
                    }
                }
                return
            }

            3 -> {
                val languageSetting = target as VoiceLanguageSetting
                if (languageSetting.dialog != null) {
                    languageSetting.dialog = null
                }
                if (VoiceLanguageSetting.instance != null) {
                    VoiceLanguageSetting.instance = null
                }
                return
            }
            else -> {
                val dismissedDialog = target as Dialog
                // drop the first tracked reference that points to the dismissed dialog
                var index = 0
                val dialogs = DialogUtils.dialogs
                val iterator = dialogs.iterator()
                while (iterator.hasNext()) {
                    val nextIndex = index + 1
                    // Matching is by equality with the weak reference's referent, so a cleared
                    // reference yields null and never matches. The loop stops at the first match,
                    // so at most one entry is removed, and index counts in step with the iterator:
                    // a match on the third entry removes index 2.
                    if ((iterator.next() as WeakReference<*>).get() == dismissedDialog) {
                        dialogs.removeAt(index)
                        break
                    }
                    index = nextIndex
                }
                return
            }
        }
    }
}
