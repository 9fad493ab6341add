/*
 * Holds a fixed number of ViewPager pages, each a ClipboardRecyclerView built around one shared
 * ClipboardModel. loadData clears the model's selection and item lists. It then reads the
 * clipboard table newest first and hands each row to a LoadCallback, then notifies loadListener.
 * refreshPages then copies model.getItems(page.mTab) into each page's adapter.
 */
package com.vivo.ai.ime.setting.clipboard

import android.content.Context
import android.database.Cursor
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import app.util2.AppLogger
import com.vivo.ai.ime.clipboard.ClipboardHistory as ClipboardDb
import com.vivo.ai.ime.clipboard.ClipboardItem
import ime.shared.core.common.feature.clipboard.ClipboardModel
import ime.shared.core.common.feature.clipboard.LoadCallback

class ClipboardPagerAdapter(context: Context, private val pageCount: Int) : PagerAdapter() {

    private val TAG = "ClipboardPagerAdapter"

    val pages: MutableList<ClipboardRecyclerView> = ArrayList()
    private val context: Context
    val dataModel = ClipboardModel()
    /** The model, as the clipboard page's listeners name it. */
    val dataManager get() = dataModel
    /** The list adapter of the first page (all items). */
    val clipboardListAdapter: ClipboardAdapter? get() = pages.getOrNull(0)?.getAdapter() as? ClipboardAdapter

    /** Refreshes the pages after an item's lock changed; a lock change alone rebinds the rows in place. */
    fun updateLock(locked: Boolean, lockChanged: Boolean) = refreshPages(this, false, lockChanged)

    init {
        this.context = context
        // The pages must exist before loadData runs, because refreshPages walks pages to fill
        // their adapters.
        repeat(pageCount) {
            pages.add(ClipboardRecyclerView(context, dataModel, it))
        }
        loadData(false)
    }

    fun loadData(scrollToTop: Boolean) {
        AppLogger.logFlag(scrollToTop, "refresh scrollToTop=", TAG)
        with(dataModel) {
            // Selection state is reset on every reload, so no item stays selected across a
            // refresh.
            selectedCount = 0
            selectedItems.clear()
            allItems.clear()
            firstTabItems.clear()
            secondTabItems.clear()
            thirdTabItems.clear()
            fourthTabItems.clear()
            val clipboardDb = ClipboardDb.getInstance()
            val callback = LoadCallback(this)
            // Newest entries first
            var cursor: Cursor? = null
            try {
                cursor = clipboardDb.database.query("clipboard", null, null, null, null, null, "time desc")
                while (cursor!!.moveToNext()) {
                    val content = cursor.getString(cursor.getColumnIndex("content"))
                    // Only a lock value of exactly 1 counts as locked. Any other value loads the
                    // item as unlocked.
                    val lock = cursor.getInt(cursor.getColumnIndex("lock"))
                    // A null ner column becomes an empty string.
                    val ner = cursor.getString(cursor.getColumnIndex("ner")) ?: ""
                    callback.onItemLoaded(ClipboardItem(content, lock == 1, ner))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            loadListener?.onLoaded()
        }
        refreshPages(this, scrollToTop)
    }


    /**
     * Assumes every page object is a SkinRecyclerView. ClipboardRecyclerView instances are what
     * instantiateItem adds.
     */
    override fun destroyItem(container: ViewGroup, position: Int, view: Any) =
        container.removeView(view as SkinRecyclerView)

    override fun getCount(): Int = pages.size

    /**
     * The same page object is added each time, so isViewFromObject can compare by identity.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        container.addView(page)
        return page
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
     * notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE;
    }

    companion object {
        fun refreshPages(
            adapter: ClipboardPagerAdapter,
            scrollToTop: Boolean = false,
            rangeChanged: Boolean = false
        ) {
            // The loop is bounded by pageCount, and getOrNull skips any index that has no page.
            for (i in 0 until adapter.pageCount) {
                val page = adapter.pages.getOrNull(i) ?: continue
                if (scrollToTop) {
                    page.linearLayoutManager.scrollToPosition(0)
                }

                val pageAdapter = page.clipboardAdapter
                val cateData = page.mTab

                with(pageAdapter) {
                    items.clear()
                    items.addAll(model.getItems(cateData))
                    // Notifying a range rebinds the existing rows in place. A full data-set change
                    // rebuilds them all.
                    if (rangeChanged) {
                        notifyItemRangeChanged(0, items.size)
                    } else {
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
