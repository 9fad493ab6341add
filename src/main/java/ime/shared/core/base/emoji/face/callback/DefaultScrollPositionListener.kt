package ime.shared.core.base.emoji.face.callback

import com.vivo.ai.ime.util.Logger
import ime.shared.core.base.emoji.face.listener.ScrollPositionListener

/** An online face page's scroll listener when no other is set: logs the last item in full view. */
class DefaultScrollPositionListener : ScrollPositionListener {
    override fun onPositionChanged(position: Int) {
        Logger.d("FaceViewPager2Adapter", "last visible position=$position")
    }
}
