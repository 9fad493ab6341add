/*
 * One click listener serves two list adapters: the constructor that is used sets kind, and onClick
 * dispatches on it, casting source and owner back to the types that constructor stored. For key
 * sounds it moves the single selection to the clicked row; for pictures it passes the item, with a
 * 1-based position, to the adapter's click listener.
 */
package app.ui.listener

import android.view.View
import picture.PictureResult
import app.util2.LogUtil2
import com.vivo.ai.ime.keyfeedback.adapter.KeySoundAdapter
import com.vivo.ai.ime.module.api.skin.sound.KeySound
import com.vivo.ai.ime.sticker.rtpicture.view.RTPictureAdapter

class ItemClickListener : View.OnClickListener {
    private val kind: Int // 0 for KeySoundAdapter, 1 for RTPictureAdapter
    private val position: Int
    private val source: Any
    private val owner: Any

    constructor(source: KeySoundAdapter, owner: KeySoundAdapter.ViewHolder, position: Int) {
        this.kind = 0
        this.source = source
        this.owner = owner
        this.position = position
    }

    constructor(position: Int, source: PictureResult.Item, owner: RTPictureAdapter) {
        this.kind = 1
        this.position = position
        this.source = source
        this.owner = owner
    }

    override fun onClick(v: View) {
        if (kind == 0) {
            handleKeySoundClick()
        } else {
            handleLorlaLioClick()
        }
    }

    private fun handleKeySoundClick() {
        val soundAdapter = source as KeySoundAdapter
        val holder = owner as KeySoundAdapter.ViewHolder
        // Stays -1 when nothing is selected, so nothing is cleared; only the first selected item
        // is found.
        var preSelected = -1
        for ((index, value) in soundAdapter.items.withIndex()) {
            if (value.selected) {
                preSelected = index
                break
            }
        }
        LogUtil2.logInfo(soundAdapter.tag, "preSelected: $preSelected position: $position")
        // Clicking the row that is already selected skips the clear, and that row is only marked
        // and refreshed again.
        if (preSelected != -1 && preSelected != position) {
            soundAdapter.items[preSelected].selected = false
            soundAdapter.notifyItemChanged(preSelected)
        }
        val item: KeySound = holder.item
        item.selected = true
        item.fromUser = true
        soundAdapter.notifyItemChanged(position)
    }

    private fun handleLorlaLioClick() {
        val sourceItem = source as PictureResult.Item
        val adapter = owner as RTPictureAdapter
        val pictures = RTPictureAdapter.pictures
        val index = position
        // Clicks past the end of the shared pictures list or on a disabled picture do nothing;
        // otherwise row 0 reports position 1.
        if (pictures.size > index && pictures[index].enable) {
            sourceItem.setPosition(position + 1)
            adapter.clickListener.onItemClick(sourceItem)
        }
    }
}
