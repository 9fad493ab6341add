package ime.shared.core.base.emoji.face.callback

import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import com.vivo.ai.ime.emoji.face.adapter.FaceViewPager2Adapter

/** Redraws a face page that was bound while a refresh was pending, after its list is set; the refresh is then done. */
class PendingRefreshRunnable(
    private val adapter: FaceAdapter,
    private val pagerAdapter: FaceViewPager2Adapter
) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
        pagerAdapter.needsRefresh = false
    }
}
