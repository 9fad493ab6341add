/*
 * Grid span lookup for a symbol page: for each position it reads the attached SymbolRecyclerView's
 * tab, fetches that tab's items from SymbolDataSource and returns the item's span size.
 */
package com.vivo.ai.ime.symbol.adapter

import androidx.recyclerview.widget.GridLayoutManager
import impl.ime.app.core.symbol.data.SymbolDataSource

class SymbolRecyclerViewSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    var recyclerView: SymbolRecyclerView? = null;

    override fun getSpanSize(position: Int): Int {
        val mTab = recyclerView!!.mTab;
        val symbolItems = SymbolDataSource.getInstance().getItems(mTab);
        // Positions past the end of the item list get a span of 1; recyclerView must be set before
        // layout, since it is dereferenced with !!.
        return if (symbolItems.size > position)
            symbolItems[position].mSpanSize
        else
            1;
    }
}
