/*
 * Runs on each long-press timeout of an emoji cell: it raises the holder's repeatCount, reports a
 * repeat and reschedules the same handler until the count reaches 100, then reports a last repeat
 * and ends the press.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import app.threading.TimeoutListener
import app.input.core.shared.emoji.face.model.FaceItem as FaceEmojiItem

class FaceLongPressRepeater(
    private val holder: FaceAdapter.ViewHolder,
    private val cb: FaceAdapter.OnItemListener?,
    private val item: FaceEmojiItem
) : TimeoutListener {

    override fun onTimeout(token: Int) {
        val emoji = item
        val vh = holder
        val adapterCb = cb

        vh.repeatCount += 1
        vh.longPressHandler?.cancel()

        if (vh.repeatCount < 100) {
            adapterCb?.onItemRepeat(emoji, vh.layoutPosition, vh.repeatCount, false)
            val handler = vh.longPressHandler
            // Counts 1 to 9 wait 150 before the next repeat, and counts from 10 onward wait 100.
            handler?.delayMillis = if (vh.repeatCount < 10) 150 else 100
            handler?.schedule(0)
        } else {
            adapterCb?.onItemRepeat(emoji, vh.layoutPosition, vh.repeatCount, true)
            vh.repeatCount = -1
            vh.itemView.isPressed = false
            vh.longPressHandler = null
        }
    }
}
