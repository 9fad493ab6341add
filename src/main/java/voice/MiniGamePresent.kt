package voice

import android.os.Bundle
import app.dispatch.DispatchRunnable2
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.voice.ui.view.MiniGameKeyboardContainer
import ime.present.Present
import u6.GameTabLoadTask

/**
 * The game's mini keyboard (type 28), which the toolbar's game item and a game's editor open: its
 * view is the MiniGameKeyboardContainer, whose bar shows the game phrase tab and, when the user has
 * common phrases, their tab before it (DispatchRunnable2 kind 15), each with its phrases.
 */
class MiniGamePresent : Present() {
    @JvmField
    var container: MiniGameKeyboardContainer? = null

    override fun getPresentType(): Int = 28

    override fun onCreate() {
        container = MiniGameKeyboardContainer(context)
    }

    override fun onStartInput() {
        setContentView(container)
    }

    override fun onShow(onKeyboardSwitch: Boolean, state: Bundle) {
        super.onShow(onKeyboardSwitch, state)
        val view = container ?: return
        val tabs = mutableListOf(TabPhrase("1", context.getString(R.string.quick_phrases_game), 1, GameTabLoadTask.load(context)))
        view.post(DispatchRunnable2(15, view, tabs))
    }

    override fun onDestroy() {
        container = null
    }
}
