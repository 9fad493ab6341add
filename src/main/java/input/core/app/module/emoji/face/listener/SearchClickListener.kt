package input.core.app.module.emoji.face.listener

import android.view.View
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** The face keyboard's search button: opens the face search bar, empty. */
class SearchClickListener(private val container: FaceKeyboardContainer) : View.OnClickListener {
    override fun onClick(v: View?) {
        FaceKeyboardContainer.handleClick(container)
    }
}
