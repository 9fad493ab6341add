package input.core.app.module.emoji.face.listener

import android.os.Handler
import android.os.Looper
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/**
 * Loading of the meme tags for the face keyboard: when it starts and when it ends (with or
 * without tags), the keyboard's bottom tabs and pages are rebuilt on the main thread.
 */
class FaceLoadCallback(private val container: FaceKeyboardContainer) {
    private val handler = Handler(Looper.getMainLooper())

    fun onStart() {
        update()
    }

    fun update() {
        handler.post(RefreshFaceRunnable(container))
    }
}
