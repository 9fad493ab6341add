/*
 * Runs on the UI thread once an image path is ready. Only for a long-pressed image whose commit
 * succeeds does it add the image to the emoji history and report a send event. That event carries
 * the search sid, the image uuid and a 1-based position. A fourth field separates items with code
 * 14 from all others, and only code 14 items carry the stored meme details.
 */
package face.search

import app.util2.AppLogger
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import emojirecord.EmojiRecord
import emojirecord.EmojiRecordManager
import emojirecord.EmojiRecordType
import facemodel.FaceSearchModel.FaceSearchItem

class MemeSearchRunnable(
    private val view: FaceSearchResultView,
    private val isLongPressImg: Boolean,
    showSearchView: Boolean,
    private val path: String,
    private val imageBean: FaceSearchItem,
    private val sendContent: Boolean,
    private val position: Int,
) : Runnable {
    override fun run() {
        AppLogger.records
        // Because && short-circuits, commitImage is called only for long-pressed images.
        if (isLongPressImg && view.imageCommitter.commitImage(path)) {
            EmojiRecordManager.getInstance()
                .add(EmojiRecord(imageBean.img, EmojiRecordType.MEME, sendContent))
            if (imageBean.code == 14) {
                // Code 14 reports "1" while the adapter is loading more and "2" otherwise; every
                // other code reports "3" with empty detail fields.
                val isWhiteList = if (view.adapter.loadingMore) "1" else "2"
                AppLogger.logInfo(view.logTag, "isWhiteList type: $isWhiteList")
                view.reportEvent(
                    view.resultState.sid,
                    imageBean.fig_uuid,
                    "${position + 1}",
                    isWhiteList,
                    view.memeInfo?.result?.images_url?.joinToString() ?: "",
                    view.memeInfo?.result?.style ?: "",
                    view.memeInfo?.result?.subject ?: "",
                    view.memeInfo?.result?.theme ?: ""
                )

            } else {
                view.reportEvent(
                    view.resultState.sid,
                    imageBean.fig_uuid,
                    "${position + 1}",
                    "3",
                    "",
                    "",
                    "",
                    ""
                )
            }
        }
    }
}
