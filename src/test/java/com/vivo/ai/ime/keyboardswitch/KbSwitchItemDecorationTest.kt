/*
 * Checks that KbSwitchItemDecoration splits the spacing between grid columns so every item gives
 * up the same total width. With 3 columns and spacing 30, each item loses 20 in all: the left
 * column gets 0 and 20, the middle 10 and 10, the right 20 and 0. That makes each gap between
 * neighbours 20 + 10 or 10 + 20, that is 30.
 */
package com.vivo.ai.ime.keyboardswitch

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class KbSwitchItemDecorationTest {
    @Test
    fun everyColumnGetsTheSameShareOfTheSpacing() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        // Three columns and six items, so children 3 to 5 form the second row.
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(View(context).apply { minimumHeight = 10 }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

            override fun getItemCount() = 6
        }
        // Measuring and laying out the list creates the six children that getChildAt reads below.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 300, 300)
        // spanCount is set to match the layout manager's three columns, since the decoration is
        // given its column count separately.
        val decoration = KbSwitchItemDecoration().apply { spanCount = 3; spacing = 30 }
        // One item per column from the second row, each reduced to its left and right offsets.
        val offsets = (3 until 6).map { index ->
            Rect().also { decoration.getItemOffsets(it, list.getChildAt(index), list, RecyclerView.State()) }.let { it.left to it.right }
        }
        assertEquals(listOf(0 to 20, 10 to 10, 20 to 0), offsets)
    }
}
