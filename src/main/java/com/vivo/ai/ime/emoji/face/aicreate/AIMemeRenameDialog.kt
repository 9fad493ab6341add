package com.vivo.ai.ime.emoji.face.aicreate

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout

/**
 * The content of the rename dialog of a saved AI meme: one name field. The dialog that shows it
 * is kept in [dialog]; [originalName] is the name before editing.
 */
class AIMemeRenameDialog(val hostContext: Context) : LinearLayout(hostContext) {
    var dialog: Dialog? = null
    var originalName: String = ""
    val nameEditText = EditText(hostContext)

    /** Told when the rename dialog goes away. */
    interface Callback {
        fun onDismiss()
    }

    init {
        orientation = VERTICAL
        nameEditText.isSingleLine = true
        addView(nameEditText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
