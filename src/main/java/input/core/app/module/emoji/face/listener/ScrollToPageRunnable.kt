package input.core.app.module.emoji.face.listener

import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** Moves the face keyboard's bottom tab strip to the page [position] once the pager settled there. */
class ScrollToPageRunnable(private val container: FaceKeyboardContainer, private val position: Int) : Runnable {
    override fun run() {
        container.bottomTabLayout.setScrollPosition(position, 0f, true)
    }
}
