/*
 * Shows a list of Phrase entries as single-line rows in a RecyclerView and reports row taps by
 * position to an ItemClickListener. The caller must set context before the first view holder is
 * created, because both inflation and the holder's skin setup read it. phrases and the listener
 * are assigned afterwards, and phrases may stay null, which gives zero rows. Each bind fills the
 * text, hides the divider on the last row and rebinds press and click handling.
 */
package com.vivo.ai.ime.commonphrase

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import animation.AnimationAttributeBuilder
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.R
import ime.background.BaseSkinStyleAdapter
import app.util2.ViewUtils

class GamePhraseRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 数据列表
     */
    var phrases: List<Phrase>? = null

    /**
     * 上下文
     */
    lateinit var context: Context

    /**
     * 条目点击事件监听
     */
    var itemClickListener: ItemClickListener? = null

    /**
     * Inner, so its init block can read the adapter's context when it attaches skin attributes.
     */
    inner class ViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * 名称
         */
        val nameView: TextView? = view.findViewById(R.id.recycler_item_name)

        /**
         * 分隔线
         */
        val line: View? = view.findViewById(R.id.bottomLine)

        /**
         * Skin animation attributes are attached once per created view, not on each bind.
         * `BaseSkinStyleAdapter.instance` must already exist or the `!!` throws.
         */
        init {
            AnimationAttributeBuilder(
                "Clipboard_Item",
                BaseSkinStyleAdapter.instance!!.createForContext(context)
            ).attachTo(view)
               AnimationAttributeBuilder(
                "Quick_Item_TextView",
                BaseSkinStyleAdapter.instance!!.createForContext(context)
            ).attachTo(nameView)
            AnimationAttributeBuilder(
                "Quick_Item_Line",
                BaseSkinStyleAdapter.instance!!.createForContext(context)
            ).attachTo(line)
        }

    }

    /**
     * 条目点击事件监听
     */
    interface ItemClickListener {
        /**
         * 条目点击事件
         *
         * @param pos 条目下标
         */
        fun onItemClick(pos: Int)
    }

    override fun getItemCount(): Int {
        return if (phrases != null) phrases!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes every holder was created by this adapter's onCreateViewHolder.
        val viewHolder = holder as ViewHolder
        if (phrases == null || phrases!!.isEmpty()) {
            return
        }
        val phrase = phrases!![position]
        viewHolder.nameView?.apply {
            text = phrase.content
        }
        viewHolder.line?.apply {
            // With 3 phrases, positions 0 and 1 keep their divider and position 2 hides it.
            visibility = if (phrases != null && position + 1 == phrases!!.size) View.GONE else View.VISIBLE
        }
        viewHolder.nameView?.apply {
            maxLines = 1
        }
        viewHolder.nameView?.apply {
            ellipsize = TextUtils.TruncateAt.END
        }
        ViewUtils.setPressEffect(viewHolder.itemView, CommonPhraseActionListener(0), null, null)
        // The lambda captures the position passed to this bind, so it reports the index as it was
        // at bind time. A tap does nothing if phrases has become null or no listener is set.
        viewHolder.itemView.setOnClickListener { v ->
            phrases ?: return@setOnClickListener
            if (itemClickListener != null) {
                itemClickListener?.let { itemClickListener ->
                    itemClickListener.onItemClick(
                            position
                    )
                }
            }
        }
    }

    /**
     * Inflates with attachToRoot false so that RecyclerView itself adds the row to parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(
            R.layout.game_quick_phrases_recycler_item,
            parent,
            false
        )
        return ViewHolder(itemView)
    }

    fun setOnItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

}
