package input.core.app.module.emoji.face.listener

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** Rebuilds the face keyboard's bottom tabs and pages for the type now shown. */
class RefreshFaceRunnable(private val container: FaceKeyboardContainer) : Runnable {
    override fun run() {
        FaceKeyboardContainer.refreshBottomTab(container)
    }
}
