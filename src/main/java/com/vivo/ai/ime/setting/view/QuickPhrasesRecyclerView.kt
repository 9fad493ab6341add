/*
 * Shows quick phrases in a skinned, full-size vertical list and passes item clicks to the given
 * listener. Assigning phrases copies them into a list the adapter already holds and refreshes it.
 * The adapter and layout manager are attached only while the view is on a window.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.vivo.ai.ime.setting.adapter.QuickPhrasesRecyclerAdapter
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.common.utils.SkinUtils
import com.vivo.ai.ime.db.bean.Phrase as QuickPhrase

class QuickPhrasesRecyclerView(
    context: Context,
    private val callback: QuickPhrasesRecyclerAdapter.OnItemClickListener,
) : SkinRecyclerView(context) {

    var phrases: List<QuickPhrase>? = null
        set(value) {
            // A null value leaves the list empty. The list is refilled in place because the
            // adapter keeps this same list instance.
            field = value
            phraseList.clear()
            value?.let { phraseList.addAll(it) }
            adapter.notifyDataSetChanged()
        }

    private val phraseList = arrayListOf<QuickPhrase>()
    private val adapter = QuickPhrasesRecyclerAdapter(context, phraseList)
    private val layoutManager = LinearLayoutManager(context)

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        SkinUtils.applySkin(this, context, true)
        adapter.setOnItemClickListener(callback)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setAdapter(adapter)
        setLayoutManager(layoutManager)
    }

    /**
     * Clears pooled views and unbinds the adapter and layout manager, so they are bound again when
     * the view is reattached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeAllViews()
        recycledViewPool.clear()
        setAdapter(null)
        setLayoutManager(null)
    }
}
