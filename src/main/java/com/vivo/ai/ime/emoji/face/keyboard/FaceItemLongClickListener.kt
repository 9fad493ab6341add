/*
 * Long-click listener for face emoji cells (itemKinds 0) and face search results (any other
 * value). It casts item, holder and viewHolder for its branch and passes the item and its layout
 * position to the listener, with sound and vibration feedback. Returning true consumes every long
 * click, so no click is performed after it.
 */
package com.vivo.ai.ime.emoji.face.keyboard

import com.vivo.ai.ime.emoji.face.adapter.FaceAdapter
import android.support.v4.media.StringErrorHelper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.input.core.shared.emoji.face.model.FaceItem as FaceEmojiItem
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultAdapter
import com.vivo.ai.ime.module.api.skin.SkinManager
import facemodel.FaceSearchModel

class FaceItemLongClickListener(
    private val holder: Any?,
    private val item: Any?,
    private val viewHolder: RecyclerView.ViewHolder?,
    private val itemKinds: Int
    ) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        when (this.itemKinds) {
            0 -> {
                val emoji = item as FaceEmojiItem
                val vh = this.viewHolder as FaceAdapter.ViewHolder
                // Feedback plays before the listener call here and after it in the search branch.
                StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
                val listener = holder as FaceAdapter.OnItemListener?
                listener?.onItemLongClick(emoji, vh.layoutPosition)
            }

            else -> {
                val result = item as FaceSearchModel.FaceSearchItem
                val vh: FaceSearchResultAdapter.ViewHolder =
                    this.viewHolder as FaceSearchResultAdapter.ViewHolder
                val listener = holder as FaceSearchResultAdapter.ItemClickListener?
                listener?.onItemLongClick(result, vh.layoutPosition)
                StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
            }
        }

        return true
    }
}
