package ime.shared.core.base.emoji.face.callback

import android.util.Log
import app.input.core.shared.emoji.face.model.FaceItem
import com.vivo.ai.ime.emoji.face.adapter.FaceViewPager2Adapter
import face.search.ImageCommitter

/** A face's download: on the main thread the fetched file is sent to the editor and the send reported. */
class DownloadCallback(
    private val adapter: FaceViewPager2Adapter,
    private val emoji: FaceItem,
    private val holder: FaceViewPager2Adapter.ViewHolder,
    private val position: Int
) {
    fun onResult(path: String?) {
        adapter.mainHandler.post {
            if (path == null) {
                Log.w("FaceViewPager2Adapter", "download failed: ${emoji.url}")
            } else if (ImageCommitter().commitImage(path)) {
                holder.reportEmojiSend(emoji.type.toString(), adapter.tabType.toString(), emoji.content, position.toString())
            }
        }
    }
}
