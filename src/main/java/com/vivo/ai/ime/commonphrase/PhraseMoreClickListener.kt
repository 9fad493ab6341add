/*
 * Handles a tap on a phrase row's more button. For data types other than 0 and 1, the phrase goes
 * straight to the menu listener. For 0 and 1, a popup menu is built, anchored to the button and
 * given dismiss, show and item-click listeners from the adapter. Both paths play the default sound
 * and vibration. The popup and its showing flag live on the adapter, so a new menu is not built
 * while one is marked as showing.
 */
package com.vivo.ai.ime.commonphrase

import android.view.View
import com.torviria.core.utils.VResUtils
import com.vivo.ai.ime.clipboard.MultiActionDismissListener
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.setting.R
import ime.config2.AiPageController
import popup.ImeCancelable
import popup.PopupWindowMenuItem2WithEndFixedIcon
import app.util2.FileUtils
import com.vivo.ai.ime.ui.R as UiR

class PhraseMoreClickListener(
    val position: Int,
    val holder: CommonPhraseRecyclerAdapter.ViewHolder,
    val adapter: CommonPhraseRecyclerAdapter,
    val item: Phrase
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dataType = adapter.dataType
        if (dataType != 0 && dataType != 1) {
            // The adapter's owner is passed along with the phrase. A cleared or missing listener
            // reference turns this into a no-op.
            adapter.menuListenerRef?.get()?.onPhraseSend(adapter.owner, item)
        } else {
            it(adapter)
        }
        android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
    }

    private fun it(adapter: CommonPhraseRecyclerAdapter) {
        // A second tap while the menu is up is ignored. With no context nothing is built and the
        // flag stays unchanged.
        if (adapter.isPopupShowing) {
            return
        }
        val context = adapter.getContext() ?: return
        adapter.popupWindow = ImeCancelable(context)
        val dataType = adapter.dataType
        val popupMenuTitles = if (dataType != 0 && dataType != 1) {
            val check = context.getString(R.string.clipboard_check)
            val iconCheck = VResUtils.getDrawable(context, R.drawable.ic_clipboard_look)
            listOf(
                CommonPhraseRecyclerAdapter.PhraseMenuItem(check, iconCheck)
            )
        } else {
            // For phrases the menu order is edit, delete, the pin toggle, then the full look at a
            // long phrase. The item click listener receives this position.
            val edit = context.getString(R.string.edit_phrases_dialog)
            val iconEdit = VResUtils.getDrawable(context, UiR.drawable.ic_quick_phrases_edit_normal)
            val editItem = CommonPhraseRecyclerAdapter.PhraseMenuItem(edit, iconEdit)
            val delete = context.getString(R.string.clipboard_delete)
            val iconDelete = VResUtils.getDrawable(context, UiR.drawable.ic_delete_normal)
            val deleteItem = CommonPhraseRecyclerAdapter.PhraseMenuItem(delete, iconDelete)
            // Pin state is read from the stored time of the row at position. A value that passes
            // the millisecond-timestamp check offers un-pinning, and anything else offers pinning.
            val topString =
                if (FileUtils.isMillisTimestamp(adapter.dataList[position].time) == true) {
                    context.getString(R.string.untop_item)
                } else {
                    context.getString(R.string.top_item)
                }
            val topIcon = VResUtils.getDrawable(context, R.drawable.ic_clipboard_top)
            val items = mutableListOf(
                editItem,
                deleteItem,
                CommonPhraseRecyclerAdapter.PhraseMenuItem(topString, topIcon)
            )
            // A phrase longer than its row shows is offered in full too (the detail page).
            val layout = holder.textView.layout
            // Only the last line is checked, and an ellipsis count above zero there means text was
            // cut. For example, a row whose last shown line ends in an ellipsis adds the look item
            // as the fourth entry. A view not yet laid out has a null layout and gets no look
            // item.
            if (layout != null && layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                val check = context.getString(R.string.clipboard_check)
                items.add(CommonPhraseRecyclerAdapter.PhraseMenuItem(check, VResUtils.getDrawable(context, R.drawable.ic_clipboard_look)))
            }
            items
        }

        // Titles and icons are split and then zipped back pairwise, so each menu item keeps the
        // icon built with its title, in list order.
        val titles = popupMenuTitles.map { it.title }.toTypedArray()
        val icons = popupMenuTitles.map { it.icon }.toTypedArray()
        val popupMenu = titles.zip(icons)
            .map { (title, icon) ->
                PopupWindowMenuItem2WithEndFixedIcon(title).apply {
                    this.icon = icon
                }
            }.toMutableList()
        adapter.popupWindow?.setMenuItems(popupMenu)
        val window = adapter.popupWindow
        window?.popupType = 3
        window?.showItemIcon = true
        window?.closeOnItemClick = true
        // In an active AI scene the menu sits right at the anchor with no vertical offset.
        if (AiPageController.isAiSceneActive()) {
            adapter.popupWindow?.setVerticalOffset(0)
        }
        adapter.popupWindow?.addOnDimisslistener(MultiActionDismissListener(1, adapter))
        adapter.popupWindow?.addOnShowlistener(CommonPhraseRecyclerAdapter.PopupShowListener(adapter))
        adapter.popupWindow?.setOnItemClickListener(
            CommonPhraseRecyclerAdapter.MenuItemClickListener(
                adapter,
                item,
                position
            )
        )
        adapter.popupWindow?.setAnchorView(holder.moreView)
        adapter.popupWindow?.show()
        // The flag is set after show, so the guard above blocks any new menu until something
        // resets it.
        adapter.isPopupShowing = true

    }
}
