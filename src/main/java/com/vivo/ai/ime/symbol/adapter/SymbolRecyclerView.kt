/*
 * Skinned RecyclerView for one symbol page that carries its tab index and model, and on detach
 * from the window removes its child views and empties its recycled view pool.
 */
package com.vivo.ai.ime.symbol.adapter

import android.content.Context
import android.util.AttributeSet
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.symbol.dataParse.SymbolModel

class SymbolRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SkinRecyclerView(context, attrs) {
    /**
     * Tab index that SymbolRecyclerViewSpanSizeLookup uses to pick this page's item list.
     */
    var mTab: Int = 0
    var model: SymbolModel? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
        recycledViewPool.clear()
    }
}
