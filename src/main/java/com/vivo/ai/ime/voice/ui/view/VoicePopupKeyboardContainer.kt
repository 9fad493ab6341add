package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import app.tasks.RunnableTask
import com.vivo.ai.ime.ui.dialog.VoiceOfflineDownloadDialog
import ime.present.PresentManager

/**
 * The voice keyboard shown as a popup: the error code of the last recognition, the offline-model
 * dialog shown for it, and whether touches are locked. Another scene that interrupts it stops the
 * recognition. It is there for one recognition: when that ends, the keyboard under it comes back; an
 * error goes back too (RunnableTask 25), with the offline-model dialog that its code calls for.
 */
class VoicePopupKeyboardContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VoiceKeyboardBaseContainer(context, attrs), VoiceOfflineDownloadDialog.DownloadListener {

    @JvmField
    var errorCode = 0

    @JvmField
    var offlineDialog: VoiceOfflineDownloadDialog? = null

    @JvmField
    var isTouchLocked = false

    /** Stops a running recognition when another scene takes over. */
    fun onOtherSceneInterrupt() {
        if (isRecognizing) {
            getVoiceEngine().getRecognizer().stop()
            isRecognizing = false
        }
    }

    override fun onRecordEnd() {
        super.onRecordEnd()
        if (PresentManager.getInstance().getCurrentPresentType() == 13) {
            PresentManager.getInstance().back()
        }
    }

    override fun onError(error: Int) {
        super.onError(error)
        errorCode = error
        post(RunnableTask(25, this))
    }

    override fun onDownload(item: Int) {
        offlineDialog = null
    }

    override fun onCancel(item: Int) {
        offlineDialog = null
    }

    companion object {
        /** Lays the popup out again for [context]'s configuration. */
        @JvmStatic
        fun refreshPopup(context: Context, container: VoicePopupKeyboardContainer) {
            container.requestLayout()
        }
    }
}
