package common.input.shared.module.emoji.face.listener

import android.view.View
import com.vivo.ai.ime.emoji.face.aicreate.AIMemeCreateAdapter

/**
 * A tap on a subject or style chip of the AI meme panel: the chip's [model] becomes the selected
 * subject (or style) and the chips are redrawn.
 */
internal class ItemClickListener(
    private val model: AIMemeCreateAdapter.ItemModel,
    private val adapter: AIMemeCreateAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (model.type == AIMemeCreateAdapter.ItemType.SUBJECT_ITEM) {
            adapter.selectedSubject = model
        } else {
            adapter.selectedStyle = model
        }
        adapter.notifyDataSetChanged()
    }
}
