package input.core.app.module.emoji.face.adapter

import com.vivo.ai.ime.emoji.face.adapter.FaceViewPager2Adapter

/** Redraws the face pages after the adapter's type changed. */
class AdapterRefreshRunnable(private val adapter: FaceViewPager2Adapter) : Runnable {
    override fun run() {
        adapter.notifyDataSetChanged()
    }
}
