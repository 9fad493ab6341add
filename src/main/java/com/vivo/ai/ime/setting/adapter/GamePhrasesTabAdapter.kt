/*
 * Lays out phrase groups as a row of equal-width tabs. Each bound tab shows the group name, a
 * selected or unselected background color and alpha 1.0 or 0.7, and a divider unless it is the
 * last tab. Taps go to a TabItemClickListener built from this adapter, the row position and its
 * holder.
 */
package com.vivo.ai.ime.setting.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R.color
import com.vivo.ai.ime.ui.skin.view.SkinTextView

import com.vivo.ai.ime.util.ContextUtils
import ime.core.common.lib.phrase.model.PhraseGroup
import ime.present.PresentManager as WindowHolder
import lib.ime.common.base.settings.listener.TabItemClickListener

class GamePhrasesTabAdapter(
    var context: Context,
    var tabs: MutableList<PhraseGroup>?,
    var tabWidth: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var tabClickListener: OnTabClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        // Returns without binding when tabs is null or empty, so the holder keeps whatever it
        // showed before.
        if (tabs.isNullOrEmpty()) {
            return
        }
        val phraseGroup = tabs!![position]
        viewHolder.nameView.text = phraseGroup.name
        if (phraseGroup.selected) {
            viewHolder.nameView.setBackgroundColor(
                context.getColor(color.game_color_selected)
            )
            viewHolder.nameView.alpha = 1.0f
        } else {
            viewHolder.nameView.alpha = 0.7f
            viewHolder.nameView.setBackgroundColor(
                context.getColor(color.game_color_no_selected)
            )
        }
        // The last tab has no divider after it; every other tab shows one.
        if (position == tabs!!.size - 1) {
            viewHolder.lineView.visibility = View.GONE
        } else {
            viewHolder.lineView.visibility = View.VISIBLE
        }

        // Applies only to the first tab, when the presenter type is 28 and there are at least two
        // tabs. Left padding becomes the old right padding plus 23 dp, right padding keeps the old
        // right padding, and bottom padding takes the top padding.
        if (WindowHolder.presenter.currentPresentType == 28 && position == 0) {
            if (tabs!!.size > 1) {
                val paddingTop = viewHolder.nameView.paddingTop
                val paddingRight = viewHolder.nameView.paddingRight + ContextUtils.dp2px(context, 23f)
                val paddingBottom = viewHolder.nameView.paddingRight
                viewHolder.nameView.setPadding(paddingRight, paddingTop, paddingBottom, paddingTop)
            }
        }

        // A new listener is made on each bind, so it holds the position at bind time.
        viewHolder.itemView.setOnClickListener(TabItemClickListener(this, position, viewHolder))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.game_phrases_tab_item, parent, false)
        val holder = ViewHolder(context, view)
        // The width is split evenly with integer division, e.g. a tabWidth of 1000 and 3 tabs give
        // 333 px per tab.
        holder.nameView.layoutParams.width = tabWidth / tabs!!.size
        return holder
    }

    override fun getItemCount(): Int {
        // Null tabs count as zero rows.
        return if (tabs == null) {
            0
        } else tabs!!.size
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    interface OnTabClickListener {
        fun onTabClick(position: Int, tabView: SkinTextView)
    }

    class ViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SkinTextView
        val lineView: View

        init {
            nameView = itemView.findViewById(R.id.item_name)
            lineView = itemView.findViewById(R.id.view_line)
        }
    }
}
