package com.vivo.ai.ime.emoji.face.aicreate

import android.content.ContentValues
import android.content.DialogInterface
import meme.AIMemeDatabase

/**
 * The rename dialog's confirm button: a new, non-empty name is saved for the meme's task and the
 * list told. An empty or unchanged name saves nothing.
 */
class AiMemeRenameConfirmListener(
    private val renameDialog: AIMemeRenameDialog,
    private val item: AIMemeManageAdapter.Item,
    private val listener: AiMemeRenameListener
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val name = renameDialog.nameEditText.text.toString().trim()
        if (name.isEmpty() || name == renameDialog.originalName) return
        val values = ContentValues()
        values.put("name", name)
        AIMemeDatabase.instance.getDatabase().update("ai_meme", values, "task_id = ?", arrayOf(item.taskId))
        item.name = name
        listener.onRenamed()
    }
}
