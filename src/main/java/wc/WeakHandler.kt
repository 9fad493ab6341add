package wc

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.quickphrase.GameQuickPhrasesContainer
import java.lang.ref.WeakReference

/**
 * Delivers loaded phrase lists to the game phrase container on [looper], holding the container
 * only weakly: what 0 carries the phrases of a tab, what 1 the tabs. Once the container is gone
 * messages are dropped. [kind] names the container kind (0: game phrases).
 */
class WeakHandler(looper: Looper, private val kind: Int) : Handler(looper) {
    var containerRef: WeakReference<GameQuickPhrasesContainer>? = null

    @Suppress("UNCHECKED_CAST")
    override fun handleMessage(msg: Message) {
        val container = containerRef?.get() ?: return
        when (msg.what) {
            0 -> {
                container.phrasesAdapter.phrases = msg.obj as MutableList<Phrase?>?
                container.phrasesAdapter.notifyDataSetChanged()
            }
            1 -> {
                container.tabAdapter.phrases = msg.obj as List<TabPhrase?>?
                container.tabAdapter.notifyDataSetChanged()
            }
        }
    }
}
