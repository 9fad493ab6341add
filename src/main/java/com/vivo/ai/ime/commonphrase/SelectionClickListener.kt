/*
 * Handles clicks for two different lists through one listener, chosen by the constructor used:
 * rows of the common phrase list and items of the ring colour picker. The fields are typed loosely
 * and cast back in onClick according to type. Each constructor's argument types therefore must
 * match what its branch casts to, or the cast throws.
 */
package com.vivo.ai.ime.commonphrase

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.preference.CircleRingRVAdapter
import com.vivo.ai.ime.setting.preference.ColorBean
import app.ime.support.CrashReportConfig

class SelectionClickListener : View.OnClickListener {
    /** 0: 常用语item点击, 1: 环形色块列表项点击 */
    val type: Int
    val adapter: RecyclerView.Adapter<*>
    val holder: Any
    val position: Int
    val item: Any

    /**
     * 常用语item点击
     * @param position Int
     * @param holder ViewHolder
     * @param adapter CommonPhraseRecyclerAdapter
     * @param item Phrase
     */
    constructor(
        position: Int,
        holder: CommonPhraseRecyclerAdapter.ViewHolder,
        adapter: CommonPhraseRecyclerAdapter,
        item: Phrase
    ) {
        this.type = 0
        this.adapter = adapter
        this.holder = holder
        this.position = position
        this.item = item
    }

    /**
     * 环形色块列表项点击
     * @param adapter CircleRingRVAdapter
     * @param position Int
     * @param holder ColorBean
     * @param item ViewHolder
     */
    constructor(
        adapter: CircleRingRVAdapter,
        position: Int,
        holder: ColorBean,
        item: CircleRingRVAdapter.ViewHolder
    ) {
        this.type = 1
        this.adapter = adapter
        this.position = position
        this.holder = holder
        this.item = item
    }

    override fun onClick(view: View) {
        when (type) {
            // Phrase rows: in edit mode a tap toggles selection, otherwise it commits the phrase
            // captured at construction.
            0 -> {
                val phraseAdapter = (adapter as CommonPhraseRecyclerAdapter)
                val viewHolder = (holder as CommonPhraseRecyclerAdapter.ViewHolder)
                val phrase = (item as Phrase)

                if (phraseAdapter.isEditMode) {
                    val checkBox = viewHolder.checkBox
                    checkBox.isChecked = !checkBox.isChecked
                    // The selected flag is written on the entry at position in the adapter's
                    // current list, not on the captured item. A position outside the list yields
                    // null, and then only the checkbox flips. selectedList gains the entry at most
                    // once and loses it on uncheck.
                    val currentData = phraseAdapter.dataList
                    val phrase = currentData.getOrNull(position)
                    if (phrase != null) {
                        phrase.isSelected = checkBox.isChecked
                        if (phrase.isSelected) {
                            if (!phraseAdapter.selectedList.contains(phrase)) {
                                phraseAdapter.selectedList.add(phrase)
                            }
                        } else {
                            phraseAdapter.selectedList.remove(phrase)
                        }
                    }
                    // The row is redrawn and the selection listener is told after each toggle,
                    // even when no entry was found.
                    phraseAdapter.notifyItemChanged(position)
                    phraseAdapter.selectionListenerRef?.get()?.onItemsChanged()
                } else {
                    phraseAdapter.itemListenerRef?.get()?.commitPhrase(phrase)
                }
            }

            else -> {
                val ringAdapter = (adapter as CircleRingRVAdapter)
                val colorBean = (holder as ColorBean)
                // Logs the old and new positions before anything changes.
                val builder = android.support.v4.media.StringLogHelper.buildValueFirst(
                    ringAdapter.selectedPosition,
                    "selectedPosition:",
                    " position:"
                )
                CrashReportConfig.appendIntAndLog(builder, "CircleRingRVAdapter", position)
                // Tapping the selected item does nothing beyond the log. Otherwise the old
                // selection is cleared only if it is a valid index, so a selectedPosition of -1 is
                // skipped. Then the new item is marked, both rows are redrawn and the listener
                // gets the new position.
                if (ringAdapter.selectedPosition != position) {
                    val size = ringAdapter.colorList.size
                    if (ringAdapter.selectedPosition in 0 until size) {
                        val lastSelected = ringAdapter.colorList.get(ringAdapter.selectedPosition) as ColorBean
                        lastSelected.selected = false
                        ringAdapter.notifyItemChanged(ringAdapter.selectedPosition)
                    }
                    ringAdapter.selectedPosition = position
                    colorBean.selected = true
                    ringAdapter.notifyItemChanged(position)
                    ringAdapter.onItemSelectedListener?.onItemSelected(position)
                }
            }
        }
    }
}
