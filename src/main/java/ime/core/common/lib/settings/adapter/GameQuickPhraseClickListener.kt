package ime.core.common.lib.settings.adapter

import android.view.View
import com.vivo.ai.ime.setting.adapter.GameQuickPhrasesRecyclerAdapter

/** A tap on a game quick-phrase row: the adapter's item listener gets the row's bind-time [position]. */
class GameQuickPhraseClickListener(
    private val adapter: GameQuickPhrasesRecyclerAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.itemClickListener?.onItemClick(position)
    }
}
