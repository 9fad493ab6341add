/*
 * Lists phrases behind a fixed header slot at position 0, showing each phrase's title and content
 * with an arrow that can fade in or out on bind. The item count is always the phrase count plus
 * one, so adapter position n maps to phrases[n - 1]. The header is headerView when it is set,
 * otherwise an empty placeholder View, and it is never bound. Each phrase row gets accessibility
 * actions, click and long-click listeners built from this adapter and the adapter position, and
 * the arrow animation chosen by suppressFadeIn and fadeOutOnBind.
 */
package com.vivo.ai.ime.setting.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase
import ime.core.common.lib.settings.adapter.MyPhrasesItemClickAction
import ime.core.common.lib.settings.adapter.MyPhrasesItemLongClickAction

class MyPhrasesRecyclerAdapter(
    private val context: Context,
    private var phrases: MutableList<QuickPhrase>?,
) : RecyclerView.Adapter<MyPhrasesRecyclerAdapter.ViewHolder>() {
    var headerView: View? = null

    /**
     * While this is true, which is the default, binding runs no fade-in on the arrow. When false,
     * the arrow fades from 0 to 1 over 200 ms on every bind.
     */
    var suppressFadeIn = true
    /**
     * When true, each bind fades the arrow from 1 to 0 over 300 ms. If both flags call for
     * animation, both animators start on the same arrow.
     */
    var fadeOutOnBind = false
    override fun getItemCount(): Int {
        // The extra slot is the header, so a null list still reports one item. Only the header is
        // then bound, which keeps phrases!! in onBindViewHolder from being reached with null.
        return if (phrases == null) 1 else phrases!!.size + 1
    }
    /**
     * Position 0 is the header type whether or not headerView is set; every other position is a
     * phrase row.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerView == null) {
            return if (position == 0) HEADER_VIEW_TYPE else USUAL_VIEW_TYPE
        }
        if (position == 0) {
            return HEADER_VIEW_TYPE
        }
        return USUAL_VIEW_TYPE
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == HEADER_VIEW_TYPE) {
            return
        }
        // Shifts past the header, so position 3 reads phrases[2].
        val quickPhrase = phrases!![position - 1]

        if (quickPhrase.title.isNullOrEmpty()) {
            holder.titleView?.visibility = View.INVISIBLE
        } else {
            holder.titleView?.visibility = View.VISIBLE
            var title = quickPhrase.title!!
            // Keeps only the text after the first "、", so "2、Greeting" shows "Greeting".
            if (title.contains("、")) {
                title = title.substring(title.indexOf("、") + 1)
            }
            holder.titleView?.text = title
        }
        // This sets the final visibility: a null or empty title ends up GONE, so the row collapses
        // the space the title would take.
        holder.titleView?.visibility = if (quickPhrase.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.descView?.text = quickPhrase.content

        ViewCompat.setAccessibilityDelegate(holder.itemView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Labels the click action with the UiR string desc_phrase_edit and the long-click
                // action with desc_edit_list.
                info.isCheckable = false
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        context.getString(UiR.string.desc_phrase_edit)
                    )
                )
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                        context.getString(UiR.string.desc_edit_list)
                    )
                )
            }
        })

        // Passes the adapter position, which is one above the phrase index because of the header.
        holder.itemView.setOnClickListener(MyPhrasesItemClickAction(this, position))

        holder.itemView.setOnLongClickListener(MyPhrasesItemLongClickAction(this, position))


        if (!suppressFadeIn) {
            val fadeIn = ObjectAnimator.ofFloat(holder.arrowView, View.ALPHA, 0f, 1f)
            val fadeAnim = AnimatorSet()
            fadeAnim.play(fadeIn)
            fadeAnim.duration = 200
            fadeAnim.start()
        }

        if (fadeOutOnBind) {
            val fadeIn = ObjectAnimator.ofFloat(holder.arrowView, View.ALPHA, 1f, 0f)
            val fadeAnim = AnimatorSet()
            fadeAnim.play(fadeIn)
            fadeAnim.duration = 300
            fadeAnim.start()
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (headerView != null && viewType == HEADER_VIEW_TYPE) {
            return ViewHolder(headerView!!)
        } else if (viewType == HEADER_VIEW_TYPE) {
            // The header slot still needs a view when headerView is null, so an empty View keeps
            // position 0 occupied.
            return ViewHolder(View(context))
        } else {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.my_phrases_recycler_item, parent, false)
            return ViewHolder(itemView)
        }
    }

    /**
     * item点击事件
     */
    var itemClickListener: MyPhrasesItemClickListener? = null
    var itemLongClickListener: MyPhrasesItemLongClickListener? = null
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleView: TextView? = null
        var descView: TextView? = null
        var arrowView: View? = null
        init {
            // Lookups are skipped only for the headerView instance. For the placeholder View they
            // find nothing and leave the fields null, which the safe calls in onBindViewHolder
            // tolerate.
            if (itemView != headerView) {
                titleView = itemView.findViewById(R.id.tv_phrases_title)
                descView = itemView.findViewById(R.id.tv_phrases_desc)
                arrowView = itemView.findViewById(R.id.tv_phrases_arrow)
            }
        }
    }
    fun setOnItemClickListener(listener: MyPhrasesItemClickListener?) {
        this.itemClickListener = listener
    }
    fun setOnItemLongClickListener(listener: MyPhrasesItemLongClickListener?) {
        this.itemLongClickListener = listener
    }
    companion object {
        private const val HEADER_VIEW_TYPE = 1
        private const val USUAL_VIEW_TYPE = 0
    }
    interface MyPhrasesItemClickListener {
        fun onItemClick(pos: Int)
    }

    interface MyPhrasesItemLongClickListener {
        fun onItemLongClick(pos: Int)
    }
}
