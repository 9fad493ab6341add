package voice

import android.view.View
import com.vivo.ai.ime.voice.ui.view.VoiceMainKeyboardContainer

/**
 * Controls the main voice keyboard: the container it drives and the search panel shown over it.
 */
class VoiceKeyboardController {

    @JvmField
    var mainContainer: VoiceMainKeyboardContainer? = null

    /** The search panel that is shown, or null. */
    @JvmField
    var searchPanel: View? = null

    /** Takes the search panel away. */
    fun clearSearchPanel() {
        val panel = searchPanel ?: return
        panel.visibility = View.GONE
        mainContainer?.removeView(panel)
        searchPanel = null
    }
}
