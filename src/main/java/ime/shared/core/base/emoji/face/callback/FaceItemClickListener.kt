package ime.shared.core.base.emoji.face.callback

import androidx.recyclerview.widget.RecyclerView
import app.input.core.shared.emoji.face.model.FaceItem
import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import com.vivo.ai.ime.emoji.face.adapter.FaceViewPager2Adapter
import emojirecord.EmojiRecord
import emojirecord.EmojiRecordManager
import emojirecord.EmojiRecordType
import ime.shared.core.base.emoji.face.FaceTextCommitter

/**
 * The items of one face page: an emoji (type 1) is committed from its code points, a face with a
 * file to fetch is downloaded first, any other face is committed as its text; a sent emoji or
 * kaomoji is recorded among the recent faces, and each send is reported. A retry reloads the page.
 */
class FaceItemClickListener(
    private val pagerAdapter: FaceViewPager2Adapter,
    private val holder: FaceViewPager2Adapter.ViewHolder,
    private val recyclerView: RecyclerView,
    private val adapter: FaceAdapter
) : FaceAdapter.OnItemListener {
    override fun onItemRepeat(item: FaceItem, idx: Int, repeatCount: Int, larger: Boolean) {
    }

    override fun onItemClick(item: FaceItem, idx: Int) {
        when {
            item.type == 1 -> holder.commitEmoji(holder, item.emojiCode)
            !item.url.isNullOrEmpty() -> {
                holder.downloadFile(holder, item, idx)
                return
            }
            else -> FaceTextCommitter.getTextCommitter().commitText(item.content)
        }
        // A sent emoji or kaomoji goes first among its type's recent faces; the recent page is
        // drawn again unless it is the page shown.
        EmojiRecordType.values().getOrNull(item.type - 1)?.let {
            EmojiRecordManager.getInstance().add(EmojiRecord(item.content, it, false))
            pagerAdapter.emojiDataSource.refreshRecent(pagerAdapter.tabType)
            if (holder.bindingAdapterPosition != 0) pagerAdapter.notifyItemChanged(0)
        }
        holder.reportEmojiSend(item.type.toString(), pagerAdapter.tabType.toString(), item.content, idx.toString())
    }

    override fun onItemLongClick(item: FaceItem, idx: Int) {
    }

    override fun onRetryClick() {
        holder.refreshEmojis(holder, adapter, true)
    }

    override fun onSetNetworkClick() {
    }

    override fun onFunctionItemClick() {
    }
}
