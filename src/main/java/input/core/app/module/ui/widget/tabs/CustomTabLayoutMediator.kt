/*
 * attach() connects up to three listeners that share the adapter field and the populating flag.
 * pageCallback moves the strip when the page changes, tabListener moves the pager when a tab is
 * selected, and dataObserver sends every adapter change to populateTabs. The pager needs its
 * adapter before attach(), which then builds the first tabs itself.
 */
package input.core.app.module.ui.widget.tabs

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.tabs.VTabLayout
import com.torviria.widget.tabs.internal.VTabLayoutInternal

/**
 * Keeps a tab strip and a pager in step: attach() makes one tab per page (the strategy sets each
 * tab up), selects the pager's page, and from then on a page change moves the strip and a tab
 * selection moves the pager. With autoRefresh the tabs are made again whenever the pager's
 * adapter changes.
 */
class CustomTabLayoutMediator(
    private val tabLayout: VTabLayout,
    private val viewPager: ViewPager2,
    private val autoRefresh: Boolean,
    private val strategy: TabConfigurationStrategy
) {
    fun interface TabConfigurationStrategy {
        fun onConfigureTab(tab: VTabLayoutInternal.Tab, position: Int)
    }

    private var adapter: RecyclerView.Adapter<*>? = null

    /**
     * True only while populateTabs rebuilds the strip, so no tab selection fired by that rebuild
     * is passed on to the pager.
     */
    private var populating = false

    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // The count check skips pages that have no tab yet; for example, it skips page 4 while
            // the strip holds 3 tabs. The position check leaves an already selected tab alone.
            if (tabLayout.selectedTabPosition != position && position < tabLayout.tabCount) {
                tabLayout.setScrollPosition(position, 0f, true)
            }
        }
    }

    private val tabListener = object : VTabLayoutInternal.OnTabSelectedListener {
        override fun onTabSelected(tab: VTabLayoutInternal.Tab?) {
            // Comparing with currentItem stops a tab change that the pager itself caused from
            // calling setCurrentItem back on the pager.
            if (tab != null && !populating && viewPager.currentItem != tab.position) {
                viewPager.setCurrentItem(tab.position, true)
            }
        }

        override fun onTabUnselected(tab: VTabLayoutInternal.Tab?) {
        }

        override fun onTabReselected(tab: VTabLayoutInternal.Tab?) {
        }
    }

    /**
     * Every kind of adapter change rebuilds all the tabs, so the strategy configures each tab
     * again for its new position.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            populateTabs()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            populateTabs()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            populateTabs()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            populateTabs()
        }
    }

    /**
     * Throws IllegalStateException when the pager has no adapter yet.
     */
    fun attach() {
        val pagerAdapter = viewPager.adapter
            ?: throw IllegalStateException("CustomTabLayoutMediator attached before ViewPager2 has an adapter")
        adapter = pagerAdapter
        viewPager.registerOnPageChangeCallback(pageCallback)
        tabLayout.addOnTabSelectedListener(tabListener)
        if (autoRefresh) {
            pagerAdapter.registerAdapterDataObserver(dataObserver)
        }
        populateTabs()
    }

    private fun populateTabs() {
        populating = true
        tabLayout.removeAllTabs()
        val count = adapter?.itemCount ?: 0
        for (i in 0 until count) {
            val tab = tabLayout.newTab()
            strategy.onConfigureTab(tab, i)
            tabLayout.addTab(tab)
        }
        populating = false
        if (count > 0) {
            // Clamps to the last tab: with 3 tabs and currentItem 4, it scrolls to tab 2.
            tabLayout.setScrollPosition(minOf(viewPager.currentItem, count - 1), 0f, true)
        }
    }
}
