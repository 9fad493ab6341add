/*
 * Binds lexicon labels to clickable card rows, each titled with the label name and its child
 * count. loadData pulls the labels from the lexicon service and replaces the list on the main
 * thread. A click on a row goes to an ActionClickListener holding the adapter and that label.
 * Construction also wires a LexiconSelectionManager to the recycler view.
 */
package com.vivo.ai.ime.operation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torviria.widget.listitem.VListContent
import com.torviria.widget.sideslip.SlipRecyclerView
import com.vivo.ai.ime.operation.R
import selection.LexiconSelectionManager
import data.model.LexiconLabelItem
import data.repository.LexiconServiceHolder
import android.os.Handler
import android.os.Looper

class LexiconLabelAdapter(val context: Context?, recyclerView: SlipRecyclerView?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var labels: List<LexiconLabelItem> = arrayListOf()

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val content: VListContent = view.findViewById(R.id.lexicon_label)
    }

    init {
        with(LexiconSelectionManager(context)) {
            recyclerView?.run {
                this.M = this@with
                attach(recyclerView)
                L = selectionListener
            }
            this.attach(recyclerView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_lexicon_label, parent, false)
        return VH(inflater)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val itemData = labels[position]
        // Full-width parentheses go around the count; for example, name "Sports" with childNum 12
        // gives "Sports（12）".
        val result = "${itemData.labelName}（${itemData.childNum}）"
        vh.content.run {
            setTitle(result)
        }
        vh.itemView.setOnClickListener(ActionClickListener(0, this, itemData))
        // There is no single-row style here: with one label the position-0 check wins, so it gets
        // style 2.
        if (position == 0) {
            vh.content.setCardStyle(2)
        } else if (position == labels.size - 1) {
            vh.content.setCardStyle(3)
        } else {
            vh.content.setCardStyle(4)
        }
    }

    override fun getItemCount() = labels.size

    /** Loads the labels (off the main thread) and shows them on the main thread. */
    fun loadData() {
        val loaded = LexiconServiceHolder.service.loadLexiconLabel()
        // labels is replaced, not merged, and the notify follows in the same main-thread message.
        Handler(Looper.getMainLooper()).post {
            labels = loaded
            notifyDataSetChanged()
        }
    }
}
