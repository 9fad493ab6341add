package com.vivo.ai.ime.ui.panel.view.candidatebar

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.engine.bean.WordInfo
import com.vivo.ai.ime.ui.skin.view.SkinTextView

/**
 * The grid of the full candidate panel: one cell per word of [items]. A tap reaches
 * [actionListener], a press [listener] and a long press [longClickListener]. margin is the gap
 * between cells (x across, y down).
 */
class CandidateAdapter(val context: Context, val padding: RectF, val margin: PointF) :
    RecyclerView.Adapter<CandidateAdapter.ViewHolder>() {
    val items = ArrayList<WordInfo>()
    var actionListener: ActionListener? = null
    var listener: ItemListener? = null
    var longClickListener: ItemListener? = null
    /** Height of a cell in px; 0 or less leaves the cell's height to its text. */
    var itemHeight = 0

    interface ActionListener {
        fun onCandidateClick(index: Int, wordInfo: WordInfo)
        fun onCandidateSelect(index: Int, wordInfo: WordInfo)
        fun onCandidateLongPress(index: Int, wordInfo: WordInfo)
    }

    interface ItemListener {
        fun onItemTouched(position: Int, wordInfo: WordInfo) {}
        fun onItemLongClick(position: Int, wordInfo: WordInfo) {}
    }

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setWords(words: List<WordInfo>) {
        items.clear()
        items.addAll(words)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val text = SkinTextView(parent.context)
        text.gravity = Gravity.CENTER
        text.maxLines = 1
        val params = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            if (itemHeight > 0) itemHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(
            (margin.x / 2).toInt(), (margin.y / 2).toInt(),
            (margin.x / 2).toInt(), (margin.y / 2).toInt()
        )
        text.layoutParams = params
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = items[position].word
        holder.itemView.setOnTouchListener(CandidateTouchListener(0, this, holder))
        holder.itemView.setOnLongClickListener(CandidateLongClickListener(0, holder, this))
        holder.itemView.setOnClickListener {
            // The position is read at click time; a stale holder is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION && pos < items.size) {
                actionListener?.onCandidateClick(pos, items[pos])
            }
        }
    }

    override fun getItemCount(): Int = items.size
}
