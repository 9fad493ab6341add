/*
 * Carries out the edit, delete and lock actions for one phrase picked from the select dialog. Edit
 * pushes present type 41 with a bundle holding the group position and the phrase. Delete opens the
 * shared delete dialog and tells DeletePhraseCallback whether present type 41 is the one now
 * showing. The lock action opens AddAndEditPhrasesActivity in edit mode, unless the stored
 * add/edit count has reached 20.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.activity.AddAndEditPhrasesActivity
import common.input.base.lib.feature.phrases.DeleteDialogCancelListener
import common.input.base.lib.feature.phrases.DeletePhraseCallback
import common.input.base.lib.feature.phrases.DeletePhraseDialog
import ime.present.PresentManager as WindowHolder
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import com.vivo.ai.ime.storage.SettingsStore
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import app.util2.ToastUtils

class PhraseDialogCallback(private val container: QuickPhrasesContainer, private val position: Int, private val tablePosition: Int, private val phrase:QuickPhrase,private val context: Context) : QuickPhrasesSelectDialog.Callback {

    override fun onEdit() {
        val bundle = Bundle()
        bundle.putInt("tablePosition",tablePosition)
        bundle.putSerializable("phrases_item",phrase)
        WindowHolder.service.showByPush(41, bundle)
    }

    override fun onDelete() {
        val currentPresentType = WindowHolder.service.getCurrentPresentType()
        val isEditList = currentPresentType == 41
        val phraseActionListener = DeletePhraseCallback(container, position, isEditList)
        // The dialog is kept in a static field, so a second delete request shows nothing while
        // that field is set.
        if (DeletePhraseDialog.dialog == null) {
            val deleteDialog = DeletePhraseDialog(container.context, phraseActionListener)
                .create(AlertDialogBuilder.DialogType.DELETE)
            DeletePhraseDialog.dialog = deleteDialog
            deleteDialog.setCancelable(false)
            DeletePhraseDialog.dialog?.setCanceledOnTouchOutside(true)
            // Cancelling by a touch outside the dialog runs DeleteDialogCancelListener.
            DeletePhraseDialog.dialog?.setOnCancelListener(DeleteDialogCancelListener.INSTANCE)
            DeletePhraseDialog.dialog?.show()
        }
    }

    override fun onLockChanged(isChecked: Boolean) {
        val count = SettingsStore.instance.preferences.getInt("ADD_OR_EDIT_PHRASES_COUNT", 0)
        // With a stored count of 19 the editor opens. At 20 or more, only the max-count toast is
        // shown.
        if (count < 20) {
            val intent = Intent(context, AddAndEditPhrasesActivity::class.java)
            intent.putExtra("edit_type","edit_phrases")
            intent.putExtra("typePath","1")
            intent.putExtra("phrases_item",phrase)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)

        } else {
            ToastUtils.show(
                context, context.getString(R.string.max_count_toast_tip),
                3500
            )
        }

    }
}
