package app.handwrite.halfkey

import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.ui.panel.view.symbolbar.SymbolBarCache

/**
 * The half-screen handwriting panel's symbol column: a list the user drags flags the panel's
 * symbol type (present type 6) as used, for the next symbol usage report.
 */
class HwScrollListener(val manager: HalfHwKeyButtonManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            SymbolBarCache.states[6] = true
        }
    }
}
