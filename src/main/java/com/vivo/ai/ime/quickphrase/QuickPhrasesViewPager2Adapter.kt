/*
 * Serves the pages of a ViewPager2, one per tab. Each page holds a SkinRecyclerView whose
 * QuickPhrasesRecyclerAdapter is created together with the page holder; page 0 is built in edit
 * mode and the other pages are not. On bind, the page's phrases are looked up by position in
 * phrasesByTab, and its inner adapter is recorded at that index in recyclerAdapters so that
 * callers can reach a page's list by position. shouldAnimate asks for a one-time restart of the
 * empty-view icon animation on a later bind.
 */
package com.vivo.ai.ime.quickphrase

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewutil.RecyclerViewSkinHelper
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView

class QuickPhrasesViewPager2Adapter(val context: Context,
                                    val itemClickListener: QuickPhrasesContainer.PhraseActionListener,
                                    val popItemClickListener: QuickPhrasesContainer.PhraseMenuListener) : RecyclerView.Adapter< RecyclerView.ViewHolder>() {
    /**
     * Indexed by page position. Pages that have not been bound yet hold detached placeholder
     * adapters.
     */
    val recyclerAdapters: ArrayList<QuickPhrasesRecyclerAdapter> = arrayListOf()
    var tabs: MutableList<TabPhrase> = mutableListOf()
    val emptyPhrases = ArrayList<Phrase>()
    /**
     * Keyed by page position, not by tab id. A missing key binds emptyPhrases.
     */
    val phrasesByTab = HashMap<Int, List<Phrase>>()
    /**
     * Cleared only after an animation has actually started, so it stays set across binds until a
     * page's empty view is found.
     */
    var shouldAnimate = false
    inner class ViewHolder(view: View, viewType: Int) :
        RecyclerView.ViewHolder(view) {
        val innerRecyclerView: SkinRecyclerView
        init {
            val wrapped = view.findViewById<View>(R.id.inner_recyclerview)
            innerRecyclerView = (wrapped as SkinRecyclerView).also {
                RecyclerViewSkinHelper.bindSkin(context,it)
                it.layoutManager = LinearLayoutManager(context)
                it.adapter = QuickPhrasesRecyclerAdapter(0).apply {
                    this@apply.context = this@QuickPhrasesViewPager2Adapter.context
                    this@apply.phrases = emptyPhrases
                    // Edit mode is fixed when the holder is created, from the view type, so only
                    // holders made for position 0 are editable. Pages reuse holders only within
                    // the same view type.
                    this@apply.editMode = viewType == 0
                    onItemClickListener = itemClickListener
                    mOnListPopItemClickListener = this@QuickPhrasesViewPager2Adapter.popItemClickListener
                }
            }
        }
    }

    override fun getItemCount(): Int = tabs.size

    /**
     * Separates page 0 from the other pages, so that an edit-mode holder is never reused for a
     * normal page.
     */
    override fun getItemViewType(position: Int): Int = if (position==0) 0 else 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ViewHolder
        // Rebind adapter of containing recyclerView
        val data = phrasesByTab[position] ?: emptyPhrases
        val recyclerAdapter = (h.innerRecyclerView.adapter as QuickPhrasesRecyclerAdapter).also {
            // Slots of pages not bound yet get detached placeholders, so the index stays the page
            // position. This then replaces this page's slot, or appends when it is at the end.
            while (recyclerAdapters.size < position) recyclerAdapters.add(QuickPhrasesRecyclerAdapter(recyclerAdapters.size).apply {
                this@apply.context = this@QuickPhrasesViewPager2Adapter.context
                this@apply.phrases = emptyPhrases
            })
            // Example: with 1 recorded adapter and position 3, placeholders with pageIndex 1 and 2
            // are added, and then this adapter is appended at index 3.
            if (position < recyclerAdapters.size) recyclerAdapters[position] = it else recyclerAdapters.add(it)
            it.pageIndex = position
            it.phrases = data
            it.notifyDataSetChanged()
            // The listener is cleared before the popup is dismissed, because the page now shows
            // different phrases than the ones the popup was opened for.
            it.popupWindow?.setOnItemClickListener(null)
            it.popupWindow?.dismissPopup()
        }
        if (shouldAnimate) {
            // If the empty view is showing, animate its icon
            val shouldHideInAnim = recyclerAdapter.phrases?.getOrNull(0)==null
            if (shouldHideInAnim) {
                // findViewByPosition returns null while the page is not yet laid out. In that case
                // nothing animates, and shouldAnimate stays set for the next bind.
                h.innerRecyclerView.layoutManager?.findViewByPosition(0)?.findViewById<ImageView>(R.id.icon_view)?.background.let { bg ->
                    if(bg is AnimatedVectorDrawable){
                        bg
                    }else null
                }?.also {
                    it.reset()
                    it.start()
                    shouldAnimate = false
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The holder is given the view type, so it can decide edit mode when it builds the inner
        // adapter.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_sybenix_wrap_rv,parent, false)
        return ViewHolder(view,viewType)
    }
}
