/*
 * Checks that CommonPhraseViewPager2Adapter, when one page holder is bound to one tab and then to
 * another, leaves only the second tab's drag helper on the page's RecyclerView. One object
 * implements all four listener interfaces with empty bodies, so the adapter can be built without
 * any callback doing work.
 */
package com.vivo.ai.ime.commonphrase

import android.widget.FrameLayout
import com.vivo.ai.ime.db.bean.Phrase
import com.vivo.ai.ime.db.bean.TabPhrase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CommonPhraseViewPager2AdapterTest {
    /**
     * Every callback is empty because the test inspects only item decorations and never needs a
     * callback to record anything.
     */
    private object Listeners : CommonPhraseRecyclerAdapter.OnItemClickListener, CommonPhraseRecyclerAdapter.OnMenuActionListener,
        CommonPhraseRecyclerAdapter.OnSelectionChangedListener, CommonPhraseRecyclerAdapter.OnMoveEndListener {
        override fun commitPhrase(phrase: Phrase) {}
        override fun onDragStateChanged(enable: Boolean) {}
        override fun onPhraseEdit(position: Int, phrase: Phrase) {}
        override fun onPhraseSend(tabPosition: Int, phrase: Phrase?) {}
        override fun onPhraseSaved(tabId: String, phrase: Phrase) {}
        override fun delete(tabIndex: Int, itemIndex: Int) {}
        override fun onItemsChanged() {}
        override fun onMoveEnd(currentPosition: Int, targetPosition: Int, tabId: String) {}
    }

    @Test
    fun aPageBoundToAnotherTabDragsOnlyThatTabsPhrases() {
        val pages = CommonPhraseViewPager2Adapter(Listeners, Listeners, Listeners, Listeners)
        // Three tabs let positions 1 and 2 name two different tabs for the two binds below.
        pages.tabList.addAll(listOf(TabPhrase("0", "Mine", 0), TabPhrase("a", "A", 1), TabPhrase("b", "B", 2)))
        // One holder is created and then bound twice, the way a pager reuses a page for another
        // tab.
        val holder = pages.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 2)
        pages.onBindViewHolder(holder, 1)
        pages.onBindViewHolder(holder, 2)
        // Only tab b's drag helper is left on the page.
        assertEquals(1, holder.recyclerView.itemDecorationCount)
        // The decoration left must be the very instance held by tab 2's adapter, so it is compared
        // by identity.
        assertSame(pages.getAdapterByPosition(2)!!.itemTouchHelper, holder.recyclerView.getItemDecorationAt(0))
    }
}
