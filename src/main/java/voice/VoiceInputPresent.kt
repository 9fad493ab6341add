package voice

import android.os.Bundle
import com.vivo.ai.ime.voice.ui.view.VoiceKeyboardBaseContainer
import com.vivo.ai.ime.voice.ui.view.VoiceMainKeyboardContainer
import com.vivo.ai.ime.voice.ui.view.VoicePopupKeyboardContainer
import ime.present.Present

/**
 * The voice panels: the main one (type 3, VoiceMainKeyboardContainer) that the toolbar's voice
 * item opens, and the temporary one (type 13, VoicePopupKeyboardContainer) that a keyboard's voice
 * key pushes over it, which starts listening as it shows. Leaving a panel stops its recognition.
 */
class VoiceInputPresent(private val type: Int) : Present() {
    @JvmField
    var container: VoiceKeyboardBaseContainer? = null

    override fun getPresentType(): Int = type

    override fun onCreate() {
        container = if (type == 3) VoiceMainKeyboardContainer(context) else VoicePopupKeyboardContainer(context)
    }

    override fun onStartInput() {
        setContentView(container)
    }

    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        if (type == 13) container?.startRecognize()
    }

    override fun onPause() {
        super.onPause()
        container?.stopRecognize()
    }

    override fun onDestroy() {
        container = null
    }
}
