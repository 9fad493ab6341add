package com.vivo.ai.ime.symbol.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dict.PostedTask
import com.vivo.ai.ime.symbol.dataParse.SymbolPageBuilder
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import symbolpanel.SymbolKeyboardPresent

/**
 * The pages of the symbol keyboard's pager, one grid per page of SymbolPageBuilder; each page's
 * symbols span the columns that the builder measured, and a tapped symbol is committed through
 * the symbol present, which closes the page unless it is locked.
 */
class SymbolViewPager2Adapter(val context: Context, val panel: SymbolKeyboardPresent) :
    RecyclerView.Adapter<SymbolViewPager2Adapter.PageHolder>() {

    /** The page grids made so far, by position. */
    val views = HashMap<Int, SkinRecyclerView>()

    /** The height of a row of symbols (the container gives a quarter of the page). */
    private var itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    class PageHolder(val recyclerView: SkinRecyclerView) : RecyclerView.ViewHolder(recyclerView)

    fun setItemHeight(height: Int) {
        itemHeight = height
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val recyclerView = SkinRecyclerView(context)
        recyclerView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(recyclerView)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val builder = SymbolPageBuilder.getInstance()
        builder.layoutPage(position)
        val page = builder.pages[position]
        val layoutManager = GridLayoutManager(context, builder.maxSpanCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(index: Int): Int = page.getOrNull(index)?.getSpanCount() ?: 1
        }
        holder.recyclerView.layoutManager = layoutManager
        holder.recyclerView.adapter = SymbolAdapter(context, page).apply {
            rowHeight = itemHeight
            // The symbol goes in, and the page closes unless it is locked.
            commitListener = SymbolAdapter.OnCommitListener { PostedTask(COMMIT_SYMBOL, this@SymbolViewPager2Adapter, it).run() }
        }
        views[position] = holder.recyclerView
    }

    override fun getItemCount(): Int = SymbolPageBuilder.getInstance().pages.size

    companion object {
        /** PostedTask's type for a tapped symbol (one that it lists under no other type). */
        private const val COMMIT_SYMBOL = -1

        @JvmStatic
        fun panelOf(adapter: SymbolViewPager2Adapter): SymbolKeyboardPresent = adapter.panel
    }
}
