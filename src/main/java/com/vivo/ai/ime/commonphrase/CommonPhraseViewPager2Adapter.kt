package com.vivo.ai.ime.commonphrase

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.storage.MmkvStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import com.vivo.ai.ime.setting.R

/**
 * The pages of the common phrase panel, one list a tab. Page types: 0 the user's phrases, 1 the
 * memory tab, 2 any other tab. phraseListSparseArray holds each page's phrases by position. An empty
 * first page offers the help link (line) until its help has been read; color is the link's colour.
 */
class CommonPhraseViewPager2Adapter(
    private val itemListener: CommonPhraseRecyclerAdapter.OnItemClickListener,
    private val menuListener: CommonPhraseRecyclerAdapter.OnMenuActionListener,
    private val selectionListener: CommonPhraseRecyclerAdapter.OnSelectionChangedListener,
    private val moveEndListener: CommonPhraseRecyclerAdapter.OnMoveEndListener,
) : RecyclerView.Adapter<CommonPhraseViewPager2Adapter.ViewHolder>() {

    class ViewHolder(view: LinearLayout, val recyclerView: RecyclerView, val line: TextView) : RecyclerView.ViewHolder(view)

    val tabList: MutableList<TabPhrase> = ArrayList()
    var phraseListSparseArray = HashMap<Int, List<Phrase>>()
    val recyclerAdapters = ArrayList<CommonPhraseRecyclerAdapter>()
    var isEditMode = false
    var color: String? = null

    /** The list adapter of the page at position, once that page has been shown. */
    fun getAdapterByPosition(position: Int): CommonPhraseRecyclerAdapter? =
        recyclerAdapters.firstOrNull { it.owner == position }

    /** Keeps a page's phrases and shows them on the page, if it is shown. */
    fun updateDataSparse(position: Int, phrases: List<Phrase>) {
        phraseListSparseArray[position] = phrases
        val tabId = tabList.getOrNull(position)?.id ?: return
        getAdapterByPosition(position)?.updateData(phrases, position, tabId)
    }

    override fun getItemCount(): Int = tabList.size

    override fun getItemViewType(position: Int): Int = when (tabList.getOrNull(position)?.id) {
        "0" -> 0
        "xiaov" -> 1
        else -> 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val page = LinearLayout(parent.context)
        page.orientation = LinearLayout.VERTICAL
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val line = TextView(parent.context)
        line.movementMethod = LinkMovementMethod.getInstance()
        page.addView(line)
        val recyclerView = RecyclerView(parent.context)
        recyclerView.layoutManager = LinearLayoutManager(parent.context)
        page.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return ViewHolder(page, recyclerView, line)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tab = tabList[position]
        val phrases = phraseListSparseArray[position] ?: emptyList()
        if (position == 0 && phrases.isEmpty() && !MmkvStore.instance.mmkv.decodeBool("k_common_phrase_help", false)) {
            val text = SpannableString(holder.itemView.context.getString(R.string.common_phrase_help_title))
            text.setSpan(HelpClickableSpan(holder, this, position), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.line.text = text
            holder.line.visibility = View.VISIBLE
        } else {
            holder.line.visibility = View.GONE
        }
        var adapter = getAdapterByPosition(position)
        if (adapter == null || adapter.dataType != getItemViewType(position)) {
            adapter?.let { recyclerAdapters.remove(it) }
            adapter = CommonPhraseRecyclerAdapter(
                holder.recyclerView.context, getItemViewType(position), position, tab.id,
                itemListener, menuListener, selectionListener, moveEndListener,
            )
            recyclerAdapters.add(adapter)
        }
        adapter.isEditMode = isEditMode
        adapter.updateData(phrases, position, tab.id)
        if (holder.recyclerView.adapter !== adapter) {
            // The page's former list lets go of its drags, unless they moved on to another page.
            val oldHelper = (holder.recyclerView.adapter as? CommonPhraseRecyclerAdapter)?.itemTouchHelper
            if ((0 until holder.recyclerView.itemDecorationCount).any { holder.recyclerView.getItemDecorationAt(it) === oldHelper }) oldHelper?.attachToRecyclerView(null)
            holder.recyclerView.adapter = adapter
            adapter.itemTouchHelper.attachToRecyclerView(holder.recyclerView)
        }
    }
}
