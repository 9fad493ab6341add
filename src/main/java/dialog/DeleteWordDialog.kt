package dialog

import android.content.Context
import app.util2.DialogUtils
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.R
import ui.dialog.BaseDialog

/**
 * Asks before a word of the user's own is deleted from the candidates; the word goes only once
 * the user confirms.
 */
object DeleteWordDialog {
    /** Told when the user confirms the deletion. */
    interface Callback {
        fun onConfirm()
    }

    @JvmStatic
    fun show(context: Context, wordInfo: WordInfo, callback: Callback) {
        val dialog = BaseDialog(context)
            .setTitle(R.string.delete_word_title)
            .setMessageText(context.getString(R.string.delete_word_message, wordInfo.word))
            .setPositiveButton(R.string.delete) { _, _ -> callback.onConfirm(); false }
            .setNegativeButton(R.string.cancel) { _, _ -> false }
            .create()
        DialogUtils.beforeShow(dialog)
        dialog.show()
        DialogUtils.afterShow(dialog)
    }
}
