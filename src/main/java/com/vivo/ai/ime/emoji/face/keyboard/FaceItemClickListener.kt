/*
 * Click listener shared by three adapters, with itemKinds choosing how the untyped holder, item
 * and viewHolder are cast: 0 for face emoji cells, 1 for split-and-choice dialog entries, and any
 * other value for brush favorites. The roles of holder and item swap between branches, so a caller
 * must fill them in the order its branch casts them, or the cast throws ClassCastException.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.input.core.shared.emoji.face.model.FaceItem as FaceEmojiItem
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDialogAdapter
import com.vivo.penengine.common.adapter.BrushFavoritesAdapter
import ime.background.BaseSkinStyleAdapter as SkinCore
import animation.AnimationAttributeBuilder

class FaceItemClickListener(
    private val holder: Any?,
    private val item: Any?,
    private val viewHolder: RecyclerView.ViewHolder?,
    private val itemKinds: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (this.itemKinds) {
            0 -> {
                // Here holder carries the emoji and item the listener, the reverse of branch 1; a
                // null listener drops the click.
                val emoji = holder as FaceEmojiItem
                val vh = this.viewHolder as FaceAdapter.ViewHolder
                val listener = item as FaceAdapter.OnItemListener?
                val itemType = emoji.type
                // Types 16 and 17 are function items rather than emojis
                if (itemType == 16 || itemType == 17) {
                    listener?.onFunctionItemClick()
                } else {
                    listener?.onItemClick(emoji, vh.layoutPosition)
                }
            }

            1 -> {
                val text = item as String
                val vh: SplitAndChoiceDialogAdapter.ViewHolder =
                    this.viewHolder as SplitAndChoiceDialogAdapter.ViewHolder
                val listener = holder as SplitAndChoiceDialogAdapter.OnItemClickListener?
                if (listener != null) {
                    vh.layoutPosition
                    // The listener receives only the text, not the holder's position.
                    listener.onItemClick(text)
                }
                // The Clipboard_Item style is applied after the listener call, whether or not a
                // listener was given; SkinCore.instance must be set or the !! throws.
                val loader = SkinCore.instance!!.from(vh.context)
                val style = AnimationAttributeBuilder("Clipboard_Item", loader)
                style.applyStyle()
                style.applyColor()
            }

            else -> {
                val favoritesHolder = item as BrushFavoritesAdapter.BrushFavoritesViewHolder
                // The raw view holder slot and the clicked view are passed straight to
                // the adapter.
                BrushFavoritesAdapter.handleItemClick(
                    holder as BrushFavoritesAdapter,
                    favoritesHolder,
                    viewHolder,
                    v
                )
            }
        }
    }
}
