package input.core.app.module.emoji.face.listener

import android.view.View
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.emoji.face.view.FaceKeyboardContainer

/** The face keyboard's AI create button: opens the AI meme panel (DispatchingClickListener's type 5). */
class AiCreateClickListener(private val container: FaceKeyboardContainer) : View.OnClickListener {
    override fun onClick(v: View?) {
        DispatchingClickListener(5, container).onClick(v)
    }
}
