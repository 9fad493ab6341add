/*
 * Routes clicks from three unrelated views through one listener, choosing the action by the
 * integer type given at construction and casting the three untyped slots to match. Type 0 selects
 * a composing word through its adapter. Type 1 hides the menu, drops the popup, copies the model
 * text to the system clipboard and shows a toast. Any other type forwards a face-search item and
 * its position to an optional listener, then plays the default sound and vibration.
 */
package com.vivo.ai.ime.ui.panel.view.composing

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultAdapter
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.vwrite.view.VWriteContainer
import facesearch.FaceSearchResult
import ime.config2.ImeToastUtils
import app.util2.SystemServices
import vwrite.ClipboardModel

/**
 * The classes in first, second and third must fit the type, because each branch casts them with
 * "as" and a mismatch throws ClassCastException.
 */
class ComposeClickListener(val first: Any?, val second: Any?, val third: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (this.type) {
            0 -> {
                val adapter = this.first as ComposeRightAdapter
                val holder = this.second as ComposeRightAdapter.MyViewHolder
                val itemData = this.third as ComposeItemData
                val context = holder.itemView.context

                adapter.selectWord(context, itemData.wordInfo)
            }
            1 -> {
                val container = this.first as VWriteContainer
                val model = this.second as ClipboardModel
                // The value 8 is View.GONE, so the menu is hidden and takes no layout space.
                container.menuView.visibility = 8
                // A failed dismiss is swallowed, so the popup reference is still cleared and the
                // copy still runs.
                try {
                    container.popupWindow?.dismiss()
                } catch (e: Exception) {
                }
                container.popupWindow = null

                val clipboardService = SystemServices.getClipboardManager()
                val clipData = ClipData.newPlainText(null, model.text)
                var clipboardManager: ClipboardManager? = clipboardService
                // If the clipboard service is null, nothing is copied, but the toast below still
                // shows.
                clipboardManager?.setPrimaryClip(clipData)

                val context = (this.third as TextView).context
                ImeToastUtils.showToastResource(R.string.v_write_toast_copy, context)
            }
            else -> {
                val item = this.second as FaceSearchResult.FaceSearchItem
                val holder = this.third as FaceSearchResultAdapter.ViewHolder
                // The listener may be null; then no item is reported, yet the sound and vibration
                // still play.
                val listener = this.first as FaceSearchResultAdapter.ItemClickListener?
                listener?.onItemClick(item, holder.layoutPosition)
                android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager)
            }
        }
    }
}
