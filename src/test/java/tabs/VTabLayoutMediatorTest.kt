/*
 * Wires a VTabLayoutMediator by hand to a tab layout and a ViewPager2 and checks three links.
 * populateTabs makes one tab per page, labelled by the given callback. Selecting a tab moves the
 * pager to that page. A data change on the adapter rebuilds the tabs. The test assigns the
 * mediator's adapter, tab-selected listener and adapter observer itself, and registers the
 * listener and the observer, before it populates the tabs.
 */
package tabs

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torviria.widget.tabs.VTabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VTabLayoutMediatorTest {
    /**
     * A minimal adapter whose count can be changed. Each page is a blank view with match-parent
     * size, because ViewPager2 rejects pages that don't fill it.
     */
    private class Pages(var count: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = count
    }

    @Test
    fun tabsFollowThePagesAndATabClickTurnsThePage() {
        val context = RuntimeEnvironment.getApplication()
        val tabs = VTabLayout(context)
        val pager = ViewPager2(context)
        val pages = Pages(2)
        pager.adapter = pages
        // Labels each tab from its position, so position 1 becomes "page 1".
        val mediator = VTabLayoutMediator(tabs, pager) { tab, i -> tab.setText("page $i") }
        mediator.adapter = pages
        mediator.tabSelectedListener = VTabLayoutMediator.TabSelectedListener(pager, false).also { tabs.addOnTabSelectedListener(it) }
        // Registering this observer on the adapter is what lets the notifyDataSetChanged below
        // rebuild the tabs.
        mediator.adapterObserver = mediator.AdapterObserver().also { pages.registerAdapterDataObserver(it) }
        mediator.populateTabs()
        assertEquals(2, tabs.tabCount)
        assertEquals("page 1", tabs.getTabAt(1)!!.text)

        // The selection goes through the registered TabSelectedListener, which turns the pager to
        // item 1.
        tabs.selectTab(tabs.getTabAt(1))
        assertEquals(1, pager.currentItem)

        // Growing from two pages to three must show up in the tab count at once, with no looper
        // step in between.
        pages.count = 3
        pages.notifyDataSetChanged()
        assertEquals(3, tabs.tabCount)
    }
}
