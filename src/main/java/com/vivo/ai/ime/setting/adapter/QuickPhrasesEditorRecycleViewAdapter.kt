/*
 * Binds each phrase in the editor list to a row with a title, content, a delete button and a move
 * handle, reading entries from the dataSet supplied by BaseAdapter. All rows use one layout. On
 * bind, the move handle gets touch and long-click listeners built from the adapter and the holder,
 * and the delete button gets a listener that holds the bind-time position and phrase. Skin
 * attributes are re-applied on each bind, and in dark mode both buttons are tinted with one fixed
 * color.
 */
package com.vivo.ai.ime.setting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.base.view.BaseAdapter
import com.vivo.ai.ime.ui.base.view.BaseViewHolder
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import ime.core.common.lib.settings.adapter.EditItemDeleteListener
import ime.core.common.lib.settings.adapter.EditItemMoveListener
import ime.core.common.lib.settings.adapter.EditItemSkinAttrs
import ime.core.common.lib.settings.adapter.EditItemTouchListener
import shared.ime.core.base.util.DarkModeUtils
import app.util2.ViewUtils

class QuickPhrasesEditorRecycleViewAdapter : BaseAdapter<QuickPhrase?>(null) {
    inner class ItemViewHolder(
        itemView: View,
    ) :
        BaseViewHolder<QuickPhrase?>(itemView) {
        private var titleView: TextView? = null
        private var descView: TextView? = null
        private var deleteButton: ImageView? = null
        private var moveButton: ImageView? = null

        init {
            // The casts throw if the layout lacks any of these ids, so edit_phrases_recycler_item
            // must contain all four views.
            titleView = itemView.findViewById<View>(R.id.tv_phrases_title) as TextView
            descView = itemView.findViewById<View>(R.id.tv_phrases_desc) as TextView
            deleteButton = itemView.findViewById<View>(R.id.img_delete_item) as ImageView
            moveButton = itemView.findViewById<View>(R.id.img_move_item) as ImageView
        }

        override fun bindViewHolder(holder: BaseViewHolder<QuickPhrase?>, position: Int) {
            val adapter = this@QuickPhrasesEditorRecycleViewAdapter
            val quickPhrase = adapter.dataSet[position]

            // A null entry in dataSet throws here, and an empty title hides the title view.
            if (quickPhrase!!.title.isNullOrEmpty()) {
                titleView?.setVisibility(View.GONE)
            } else {
                titleView?.setVisibility(View.VISIBLE)
                titleView?.text = quickPhrase.title
            }
            descView?.text = quickPhrase.content

            moveButton?.setOnTouchListener(
                EditItemTouchListener(
                    adapter,
                    holder,
                    this
                )
            )
            moveButton?.setOnLongClickListener(EditItemMoveListener(adapter, holder))
            // The position and phrase are captured now, so the listener acts on them as they stood
            // at this bind.
            deleteButton?.setOnClickListener(
                EditItemDeleteListener(
                    adapter,
                    position,
                    quickPhrase
                )
            )

            ViewUtils.applySkinAttrs(itemView, EditItemSkinAttrs.attrs, null, null
            )

            if (DarkModeUtils.isDarkMode(adapter.context)) {
                deleteButton?.setColorFilter(-0x1)
                moveButton?.setColorFilter(-0x1)
            }
        }
    }

    /**
     * There is a single view type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.edit_phrases_recycler_item, parent, false)
        )
    }
}
