/*
 * Renders the horizontal strip of phrase-category tabs for the game keyboard from the shared,
 * replaceable phrases list. Each tab gets an equal share of the container width, fixed when its
 * holder is created. On every bind the tab's text, padding, selected or unselected colour and
 * alpha, divider visibility and click listener are reset, so recycled holders carry no state from
 * an earlier tab. When the present type is 28, the first of several tabs also gets a wider left
 * inset.
 */
package com.vivo.ai.ime.quickphrase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.db.bean.TabPhrase
import lib.ime.common.base.settings.listener.TabItemClickListener
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import app.util2.DensityUtils
import app.util2.ViewUtils
import ime.present.PresentManager

class GamePhrasesTabAdapter(
    private val context: Context,
    phrases: List<TabPhrase?>?, // 获取容器的宽度属性
    private val containerWidth: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    var tabClickListener: OnTabClickListener? = null
    /**
     * Replacing this list does not resize holders that already exist, because tab width is only
     * computed in onCreateViewHolder.
     */
    var phrases: List<TabPhrase?>? = phrases

    class ViewHolder(context: Context,itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: SkinTextView = itemView.findViewById(R.id.item_name)
        val lineView: View = itemView.findViewById(R.id.view_line)
    }

    interface OnTabClickListener {
        /**
         * 点击Tab列表
         *
         * @param position --> Int
         * @param textView --> SkinTextView
         */
        fun onTabClick(position: Int, textView: SkinTextView)
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.game_phrases_tab_item, parent, false)
        val holder: ViewHolder = ViewHolder(context,view)
        val params: ViewGroup.LayoutParams = holder.nameView.getLayoutParams()
        // Integer division: a width of 1080 px over 3 tabs gives 360 px each, and over 7 tabs
        // gives 154 px with 2 px left over. RecyclerView only creates holders while getItemCount
        // is positive, so the size here is normally at least 1.
        params.width = containerWidth / phrases!!.size
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder: ViewHolder = holder as ViewHolder
        // A null or empty list leaves the holder's previous content on screen.
        if (phrases == null || phrases!!.isEmpty()) {
            return
        }
        val phrase: TabPhrase? = phrases!![position]
        // A null element in the list throws here.
        val phraseName: String? = phrase!!.name
        viewHolder.nameView.setText(phraseName)
        // Padding is re-applied on every bind. Otherwise a holder recycled from the first tab
        // would keep the extra left inset added further down.
        val horSpacing: Int = DensityUtils.dpToPx(context, 7f)
        val verSpacing: Int = DensityUtils.dpToPx(context, 10f)
        ViewUtils.setViewPadding(
            viewHolder.nameView, horSpacing, verSpacing, horSpacing, verSpacing
        )
        // A selected tab is fully opaque on the selected colour, and any other tab is drawn at 70%
        // alpha on the unselected colour.
        if (phrase.isSelected) {
            viewHolder.nameView
                .setBackgroundColor(context.getColor(UiR.color.game_color_selected))
            viewHolder.nameView.setAlpha(1f)
        } else {
            viewHolder.nameView.setAlpha(0.7f)
            viewHolder.nameView
                .setBackgroundColor(context.getColor(UiR.color.game_color_no_selected))
        }
        val lastPosition: Int = phrases!!.size - 1
        // The divider is hidden only after the last tab. With 4 tabs, position 3 gets GONE and
        // positions 0 to 2 get VISIBLE.
        if (position == lastPosition) {
            viewHolder.lineView.setVisibility(View.GONE)
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE)
        }

        // 展示类型为28时，多个Tab中的第一个增加左侧内边距
        if (PresentManager.instance.getCurrentPresentType() == 28 && position == 0) {
            // The left padding becomes 23 dp plus the current right padding, so with the 7 dp set
            // above it is 30 dp. The top value is reused for the bottom.
            if (phrases!!.size > 1) {
                val top: Int = viewHolder.nameView.getPaddingTop()
                val paddingRight: Int = viewHolder.nameView.getPaddingRight()
                viewHolder.nameView.setPadding(
                    DensityUtils.dpToPx(context, 23f) + paddingRight, top, paddingRight, top
                )
            }
        }
        // The listener captures the position at bind time, so the view must be rebound after the
        // list order changes.
        viewHolder.itemView.setOnClickListener(
            TabItemClickListener(
                this,
                position,
                viewHolder
            )
        )
    }

    /**
     * Returns 0 when no list is set, so nothing is created or bound.
     */
    override fun getItemCount(): Int {
        if (phrases != null) {
            return phrases!!.size
        }
        return 0
    }
}
