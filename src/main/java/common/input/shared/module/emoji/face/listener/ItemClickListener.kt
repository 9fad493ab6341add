package common.input.shared.module.emoji.face.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter

/**
 * A tap on a subject or style chip of the AI meme panel: the chip's item becomes the selected
 * subject (or style) and the chips are redrawn.
 */
internal class ItemClickListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: AIMemeCreateAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = adapter.dataSet.getOrNull(holder.layoutPosition) ?: return
        if (model.type == AIMemeCreateAdapter.ItemType.SUBJECT_ITEM) {
            adapter.selectedSubject = model
        } else {
            adapter.selectedStyle = model
        }
        adapter.notifyDataSetChanged()
    }
}
