package com.vivo.ai.ime.emoji.face.aicreate

/**
 * Ends a rename on the AI meme manage screen: once a name was saved the list is reloaded (which
 * leaves edit mode), and when the dialog goes away it is let go.
 */
class AiMemeRenameListener(private val activity: AIMemeManageActivity) : AIMemeRenameDialog.Callback {
    fun onRenamed() {
        activity.refreshList(true)
    }

    override fun onDismiss() {
        activity.renameDialog = null
    }
}
