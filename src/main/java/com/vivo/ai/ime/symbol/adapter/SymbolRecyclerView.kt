package com.vivo.ai.ime.symbol.adapter

import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.symbol.dataParse.SymbolModel

class SymbolRecyclerView protected constructor() : SkinRecyclerView(null) {
    var mTab: Int = 0
    var model: SymbolModel? = null

    /**
     * Dropping children and pooled holders on detach stops them outliving the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
        recycledViewPool.clear()
    }
}
