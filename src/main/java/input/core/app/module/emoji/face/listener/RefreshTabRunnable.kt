package input.core.app.module.emoji.face.listener

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** Recolours the face keyboard's bottom tabs once the rebuilt tabs are laid out. */
class RefreshTabRunnable(private val container: FaceKeyboardContainer) : Runnable {
    override fun run() {
        container.updateTabColors()
    }
}
