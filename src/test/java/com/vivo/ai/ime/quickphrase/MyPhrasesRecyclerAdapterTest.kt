/*
 * Checks MyPhrasesRecyclerAdapter's rows. A header view adds one row at position 0, with view type
 * 1, so row 1 binds the first phrase; without a header, row 0 binds it. A bound row shows the part
 * of the title after the last 、 together with the content, and a click reports the row's adapter
 * position.
 */
package com.vivo.ai.ime.quickphrase

import android.view.View
import android.widget.FrameLayout
import com.vivo.ai.ime.db.bean.Phrase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyPhrasesRecyclerAdapterTest {
    @Test
    fun rowsAfterTheHeaderShowThePhrasesAndReportTheirPosition() {
        val context = RuntimeEnvironment.getApplication()
        val phrases = mutableListOf(Phrase(title = "Home、Work", content = "first"), Phrase(content = "second"))
        val adapter = MyPhrasesRecyclerAdapter(context, phrases)
        adapter.headerView = View(context)
        // Two phrases plus the header give 3 rows.
        assertEquals(3, adapter.itemCount)
        assertEquals(1, adapter.getItemViewType(0))

        // The holder is created with the view type that row 1 reports, so it is a phrase row and
        // not the header.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(1))
        adapter.onBindViewHolder(holder, 1)
        val row = holder as MyPhrasesRecyclerAdapter.ViewHolder
        // Only the text after the last enumeration comma is shown.
        assertEquals("Work", row.titleView!!.text.toString())
        assertEquals("first", row.descView!!.text.toString())

        var clicked = -1
        adapter.onItemClickListener = object : MyPhrasesRecyclerAdapter.OnItemClickListener2 {
            override fun onItemClick(i2: Int) {
                clicked = i2
            }
        }
        row.itemView.performClick()
        // The listener gets 1, the position counting the header, not the phrase's index 0.
        assertEquals(1, clicked)
    }

    @Test
    fun withoutAHeaderTheFirstRowShowsTheFirstPhrase() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = MyPhrasesRecyclerAdapter(context, mutableListOf(Phrase(content = "first"), Phrase(content = "second")))
        // Without a header, the row count is simply the number of phrases.
        assertEquals(2, adapter.itemCount)

        val holder = adapter.onCreateViewHolder(FrameLayout(context), adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        assertEquals("first", (holder as MyPhrasesRecyclerAdapter.ViewHolder).descView!!.text.toString())
    }
}
