/*
 * Lays out phrase tabs as equal-width cells that show each TabPhrase name as a scrolling marquee,
 * colour the selected tab, and report taps with the tapped position and its text view. Cell width
 * is fixed when a holder is created, from totalWidth and the tab count. Selection styling,
 * dividers and the extra leading padding for present type 28 are reapplied on every bind. The list
 * is read from tabs, which may be reassigned after construction.
 */
package com.vivo.ai.ime.commonphrase

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import ime.present.PresentManager
import app.util2.DeviceUtils
import app.util2.ViewUtils

class GamePhraseTabAdapter (val context: Context, tabs: ArrayList<TabPhrase>?,
                            val totalWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var tabs: List<TabPhrase>? = tabs

    class ViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
        /**
         * 标签名称
         */
        val nameView: SkinTextView = view.findViewById(R.id.item_name)

        /**
         * 分隔线
         */
        val line: View = view.findViewById(R.id.view_line)
    }

    var tabClickListener: TabClickListener? = null

    interface TabClickListener {
        fun onTabClick(position: Int, view: SkinTextView)
    }

    override fun getItemCount(): Int {
        return tabs?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        if (tabs == null || tabs!!.isEmpty()) {
            return
        }
        val tabPhrase = tabs!![position]
        val title = tabPhrase.name
        viewHolder.nameView.apply {
            text = title
        }
        val leftPadding = DeviceUtils.dpToPx(context, 7f)
        val rightPadding = DeviceUtils.dpToPx(context, 10f)
        ViewUtils.setPadding(viewHolder.nameView,leftPadding,rightPadding,leftPadding,rightPadding)
        // A marquee only scrolls when the TextView is single-line and selected, which the next two
        // lines ensure.
        viewHolder.nameView.ellipsize = TextUtils.TruncateAt.MARQUEE
        viewHolder.nameView.isSingleLine = true
        viewHolder.nameView.setSelected(true)
        viewHolder.nameView.isFocusable = true
        viewHolder.nameView.isFocusableInTouchMode = true
        if (tabPhrase.isSelected) {
            viewHolder.nameView.setBackgroundColor(context.getColor(com.vivo.ai.ime.ui.R.color.game_color_selected))
            viewHolder.nameView.alpha = 1.0f
        } else {
            viewHolder.nameView.alpha = 0.7f
            viewHolder.nameView.setBackgroundColor(context.getColor(com.vivo.ai.ime.ui.R.color.game_color_no_selected))
        }
        // size holds the last index, so the divider is hidden only after the final tab.
        val size = tabs!!.size - 1
        viewHolder.line.apply {
            visibility = if (position == size) View.GONE else View.VISIBLE
        }
        // Applies only to the first of at least two tabs. Its left padding becomes the current
        // right padding plus 23 dp, while top, bottom and right keep the values set above.
        if (PresentManager.Provider.Holder.instance.currentPresentType == 28 && position == 0 && tabs!!.size > 1) {
            val paddingTop = viewHolder.nameView.paddingTop
            val paddingRight = viewHolder.nameView.paddingRight
            val dp = DeviceUtils.dpToPx(context, 23f)
            viewHolder.nameView.setPadding(paddingRight + dp, paddingTop, paddingRight, paddingTop)
        }
        holder.itemView.setOnClickListener {
            tabClickListener?.onTabClick(position,viewHolder.nameView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(
            R.layout.game_phrases_tab_item,
            parent,
            false
        )
        val viewHolder: ViewHolder = ViewHolder(context,itemView)
        // tabs must be non-null and non-empty here. The width uses integer division, so totalWidth
        // 900 px over 4 tabs gives 225 px per cell and any remainder is dropped. Later changes to
        // tabs do not resize holders that already exist.
        viewHolder.nameView.layoutParams.width = totalWidth / tabs!!.size
        return viewHolder
    }

    fun setOnTabClickListener(listener: TabClickListener?) {
        tabClickListener = listener
    }
}
