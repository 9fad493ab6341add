/*
 * Shows each phrase's content as a single-line, end-ellipsized row in a RecyclerView, with a
 * divider under every row except the last. A null or empty list yields zero rows, and binding then
 * does nothing. Each bind re-applies skin attributes and installs a click listener built from this
 * adapter and the row's position. When a view holder is created, it registers the row, its text
 * and its divider with tags through ExposureTracker.
 */
package com.vivo.ai.ime.setting.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import ime.core.common.lib.settings.adapter.ClipboardItemSkinAttrs
import ime.core.common.lib.settings.adapter.GameQuickPhraseClickListener
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import app.util2.ViewUtils

class GameQuickPhrasesRecyclerAdapter(
    private val context: Context,
    private var phrases: MutableList<QuickPhrase>?
) :
    RecyclerView.Adapter<GameQuickPhrasesRecyclerAdapter.ViewHolder>() {

    /**
     * A null list counts as empty, so no rows are requested.
     */
    override fun getItemCount(): Int = phrases?.size ?: 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (!phrases.isNullOrEmpty()) {
            holder.titleView?.text = phrases!![position].content
            // Hides the divider only on the last row: with 3 phrases, position 2 gives 2 + 1 == 3,
            // so it is GONE, while positions 0 and 1 stay VISIBLE.
            holder.bottomLineView?.visibility = if (position + 1 == phrases!!.size) View.GONE else View.VISIBLE
            holder.titleView?.maxLines = 1
            holder.titleView?.ellipsize = TextUtils.TruncateAt.END

            ViewUtils.applySkinAttrs(
                holder.itemView, ClipboardItemSkinAttrs.attrs,
                null, null
            )

            // The position is captured at bind time, so the listener refers to the row index as it
            // stood at this bind.
            holder.itemView.setOnClickListener(GameQuickPhraseClickListener(this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.game_quick_phrases_recycler_item, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * item点击事件
     */
    var itemClickListener: GameQuickPhrasesItemClickListener? = null


    fun setOnItemClickListener(listener: GameQuickPhrasesItemClickListener?) {
        this.itemClickListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null
        var bottomLineView: View? = null

        init {
            titleView = itemView.findViewById(R.id.recycler_item_name)
            bottomLineView = itemView.findViewById(R.id.bottomLine)
            // instance!! throws if ExposureTracker has no instance, so holders can only be created
            // once that instance exists.
            ExposureTracker.instance!!.obtain(context).tag("Clipboard_Item").bind(itemView)
            ExposureTracker.instance!!.obtain(context).tag("Quick_Item_TextView").bind(titleView)
            ExposureTracker.instance!!.obtain(context).tag("Quick_Item_Line").bind(bottomLineView)
        }
    }

    interface GameQuickPhrasesItemClickListener {
        fun onItemClick(pos: Int)
    }
}
