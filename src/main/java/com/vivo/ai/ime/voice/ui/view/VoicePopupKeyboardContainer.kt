package com.vivo.ai.ime.voice.ui.view

import android.content.Context
import android.util.AttributeSet
import com.vivo.ai.ime.ui.dialog.VoiceOfflineDownloadDialog

/**
 * The voice keyboard shown as a popup: the error code of the last recognition, the offline-model
 * dialog shown for it, and whether touches are locked. Another scene that interrupts it stops the
 * recognition.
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
