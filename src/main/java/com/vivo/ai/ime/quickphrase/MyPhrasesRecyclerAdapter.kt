/*
 * Lists quick phrases in a RecyclerView, with an optional header view in front of them.
 * getItemViewType reports type 1 for the header slot, onCreateViewHolder wraps the header view
 * itself for that type and inflates a phrase row otherwise, and onBindViewHolder fills only phrase
 * rows. Each bound row gets its title and content, an accessibility delegate, and click and
 * long-click listeners built from this adapter and the bind position. The initialBind and fadeOut
 * flags, read on every bind, decide whether the row's arrow fades in, fades out or both.
 */
package com.vivo.ai.ime.quickphrase

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.recyclerview.widget.RecyclerView

import com.vivo.ai.ime.setting.R

import com.vivo.ai.ime.db.bean.Phrase
import ime.common.app.core.quickphrase.PhraseItemClickListener
import ime.common.app.core.quickphrase.PhraseItemLongClickListener

/**
 * Adapter over phrases with an optional header row at position 0. While the header is set, phrase
 * rows are offset by one, so adapter position 1 shows phrases[0].
 */
class MyPhrasesRecyclerAdapter(context: Context, list: MutableList<Phrase>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var context: Context = context
    /**
     * Setting or clearing this changes both getItemCount and getItemViewType, so the RecyclerView
     * has to be notified before its next layout.
     */
    var headerView: View? = null
    /**
     * While true, binding leaves the arrow's alpha alone; once false, every bind fades the arrow
     * in.
     */
    var initialBind = true
    /**
     * Read on every bind; if initialBind is also false, both fades start on the same arrow in one
     * bind.
     */
    var fadeOut = false
    var onItemClickListener: OnItemClickListener2? = null
    var onItemLongClickListener: OnItemLongClickListener? = null
    /**
     * A null list gives zero phrase rows in getItemCount, but onBindViewHolder dereferences it
     * with !!, so a phrase row must not be bound while it is null.
     */
    var phrases: MutableList<Phrase>? = list

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: ViewHolder
        // Type 1 is only reported while headerView is set; the null check sends a header that was
        // cleared in between to a normal inflated row instead of the !! below.
        viewHolder = if (headerView == null || viewType != 1) {
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.my_phrases_recycler_item,
                viewGroup, false
            )
            ViewHolder(itemView)
        } else {
            // The header holder wraps the single shared headerView instance rather than inflating
            // a copy.
            val view = headerView
            ViewHolder(view!!)
        }
        return viewHolder
    }

    /**
     * Type 1 is the header and 0 a phrase row: with a header, position 0 gives 1 and position 3
     * gives 0; without one, every position gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        if (headerView == null) {
            return 0
        }
        return if (position == 0) {
            1
        } else 0
    }

    /**
     * One slot is added for the header while headerView is set. For example, 3 phrases give 4
     * rows, and a null list gives 1.
     */
    override fun getItemCount(): Int {
        val list = phrases
        return (list?.size ?: 0) + (if (headerView == null) 0 else 1)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder as ViewHolder
        var currentVCodeTransferRuleName: String? = null
        var currentVCodeMainEventName: String? = null
        // Header holders are not bound at all, so the header shows whatever headerView already
        // contains.
        if (getItemViewType(position) != 1) {
            // With a header, position 0 is taken by it, so phrases start at index 1
            val phrase = phrases!![if (headerView == null) position else position - 1]
            // The visibility chosen here is replaced a few lines below, so an empty or null title
            // ends up GONE, not INVISIBLE.
            if (TextUtils.isEmpty(phrase.title)) {
                viewHolder.titleView?.visibility = View.INVISIBLE
            } else {
                viewHolder.titleView?.visibility = View.VISIBLE
                var substring = phrase.title
                // Show only the text after the last enumeration comma
                if (substring!!.contains("、")) {
                    substring = substring.substring(substring.lastIndexOf("、") + 1)
                }
                viewHolder.titleView?.text = substring
            }
            viewHolder.titleView?.visibility =
                if (phrase.title.isNullOrEmpty()) View.GONE else View.VISIBLE
            viewHolder.descView?.text = phrase.content
            currentVCodeTransferRuleName = phrase.title
            currentVCodeMainEventName = phrase.content
            // A new delegate is set on every bind, so a recycled row never keeps the previous
            // phrase's node setup. It clears the checkable state and labels the click and
            // long-click actions with the desc_phrase_edit and desc_edit_list strings.
            ViewCompat.setAccessibilityDelegate(
                viewHolder.itemView,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        view: View,
                        accessibilityNodeInfoCompat: AccessibilityNodeInfoCompat
                    ) {
                        super.onInitializeAccessibilityNodeInfo(
                            view,
                            accessibilityNodeInfoCompat
                        )
                        accessibilityNodeInfoCompat.isCheckable = false
                        accessibilityNodeInfoCompat.addAction(
                            AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                context.getString(com.vivo.ai.ime.ui.R.string.desc_phrase_edit)
                            )
                        )
                        accessibilityNodeInfoCompat.addAction(
                            AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_LONG_CLICK,
                                context.getString(com.vivo.ai.ime.ui.R.string.desc_edit_list)
                            )
                        )
                    }
                })
            // The listeners receive the adapter position, which counts the header row while one is
            // set. Position 1 then refers to phrases[0].
            viewHolder.itemView.setOnClickListener(PhraseItemClickListener(this, position))
            // Both listeners capture the position at bind time, so they keep that value if rows
            // shift without being rebound.
            viewHolder.itemView.setOnLongClickListener(PhraseItemLongClickListener(this, position))
            // A fresh AnimatorSet runs on each bind: a 200 ms fade-in from alpha 0 to 1, and below
            // a 300 ms fade-out from 1 to 0.
            if (!initialBind) {
                val fadeInAnimator = ObjectAnimator.ofFloat(viewHolder.arrowView, View.ALPHA, 0.0f, 1.0f)
                val animatorSet = AnimatorSet()
                animatorSet.play(fadeInAnimator)
                animatorSet.duration = 200
                animatorSet.start()
            }
            if (fadeOut) {
                val fadeOutAnimator = ObjectAnimator.ofFloat(viewHolder.arrowView, View.ALPHA, 1.0f, 0.0f)
                val animatorSet = AnimatorSet()
                animatorSet.play(fadeOutAnimator)
                animatorSet.duration = 300
                animatorSet.start()
            }
        }
    }

    /**
     * For the header holder, all three child references stay null, so the ?. calls in
     * onBindViewHolder would do nothing on it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var arrowView: View? = null
        var descView: TextView? = null
        var titleView: TextView? = null

        init {
            // The header view has no phrase item children
            if (itemView != headerView) {
                this.titleView = itemView.findViewById(R.id.tv_phrases_title)
                this.descView = itemView.findViewById(R.id.tv_phrases_desc)
                this.arrowView = itemView.findViewById(R.id.tv_phrases_arrow)
            }
        }
    }

}
