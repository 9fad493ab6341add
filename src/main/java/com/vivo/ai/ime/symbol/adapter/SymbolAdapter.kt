package com.vivo.ai.ime.symbol.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util2.ViewUtils
import com.vivo.ai.ime.main.widget.ExposureTrackRunnable
import com.vivo.ai.ime.symbol.dataParse.SymbolModel
import com.vivo.penengine.easypicker.menu.MenuClickListener

/**
 * The grid of one symbol page: a text cell per symbol. A tap keeps the symbol in the recent list
 * and commits it through commitListener; a press gives the cell the skin's item style.
 */
class SymbolAdapter(val context: Context, private val symbols: List<SymbolModel>) :
    RecyclerView.Adapter<SymbolAdapter.ViewHolder>() {

    fun interface OnCommitListener {
        fun onCommit(symbol: String)
    }

    var commitListener: OnCommitListener? = null

    /** The height of each cell (a row of the page). */
    var rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    class ViewHolder(val symbolText: TextView) : RecyclerView.ViewHolder(symbolText)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val text = TextView(parent.context)
        text.gravity = Gravity.CENTER
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = symbols[position]
        holder.symbolText.text = model.symbol
        holder.itemView.setOnClickListener(MenuClickListener(2, model, this))
        ViewUtils.setPressEffect(holder.itemView, ExposureTrackRunnable(SYMBOL_ITEM, this), null, null)
    }

    override fun getItemCount(): Int = symbols.size

    companion object {
        /** ExposureTrackRunnable's type for a symbol cell (any type it does not list). */
        private const val SYMBOL_ITEM = 6
    }
}
