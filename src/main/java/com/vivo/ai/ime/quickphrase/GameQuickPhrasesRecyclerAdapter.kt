/*
 * Adapts a nullable, replaceable list of phrases into rows of the game quick-phrase list. Holder
 * creation inflates the row layout and attaches three named style bindings: one to the row, one to
 * its text and one to its bottom line. Each bind then writes the phrase content on a single
 * ellipsized line, hides the line only under the last row, and attaches touch feedback and a
 * PhraseClickListener that captures the adapter, the position and the value 3. context is
 * lateinit, so it must be assigned before RecyclerView first asks for a holder.
 */
package com.vivo.ai.ime.quickphrase

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.customsymbol.CustomSymbolAction
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.setting.R
import ime.background.BaseSkinStyleAdapter as StyleManager
import app.util2.ViewUtils
import bh.PhraseClickListener
import animation.AnimationAttributeBuilder as StyleBuilder

class GameQuickPhrasesRecyclerAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     * GameQuickPhrasesContainer sets it right after constructing the adapter.
     */
    lateinit var context: Context
    var itemClickListener: OnItemClickListener? = null
    /**
     * A null list makes getItemCount return 0, and an empty one leaves bound rows untouched.
     */
    var phrases: MutableList<Phrase?>? = null


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var contentView: TextView? = null
        var lineView: View? = null
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context )
        val view: View =
            inflater.inflate(R.layout.game_quick_phrases_recycler_item, parent, false)
        val holder: ViewHolder = ViewHolder(view)
        holder.contentView = view.findViewById(R.id.recycler_item_name)
        holder.lineView = view.findViewById(R.id.bottomLine)

        // Each binding gets its own style context. StyleManager.instance must already exist, or
        // the !! throws during holder creation.
        StyleBuilder("Clipboard_Item", StyleManager.instance!!.createStyleContext(context))
            .attach(view)
        StyleBuilder(
            "Quick_Item_TextView",
            StyleManager.instance!!.createStyleContext(context)
        ).attach(
            holder.contentView
        )
        StyleBuilder(
            "Quick_Item_Line",
            StyleManager.instance!!.createStyleContext(context)
        ).attach(
            holder.lineView
        )

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        if (phrases == null || phrases!!.isEmpty()) {
            return
        }
        // A null element in the list throws here.
        val phrase: Phrase = phrases!![position]!!
        val contentView = holder.contentView
        contentView?.setText(phrase.content)
        val lineView = holder.lineView
        // With 5 phrases, only position 4 hides its bottom line.
        lineView?.visibility =
            if (phrases != null && position + 1 == phrases!!.size) View.GONE else View.VISIBLE
        // Single-line ellipsizing is set on every bind, so long phrases end with an ellipsis
        // whatever state a recycled view had.
        contentView?.maxLines = 1
        contentView?.ellipsize = TextUtils.TruncateAt.END
        ViewUtils.setOnTouchFeedback(
            holder.itemView,
            CustomSymbolAction(
                6
            ), null, null
        )
        val item: View = holder.itemView
        // The position is captured at bind time, so rows must be rebound when the list changes.
        item.setOnClickListener(
            PhraseClickListener(
                this,
                position,
                3
            )
        )
    }

    /**
     * Returns 0 while no list is assigned.
     */
    override fun getItemCount(): Int {
        if (phrases != null) {
            return phrases!!.size
        }
        return 0
    }
}
