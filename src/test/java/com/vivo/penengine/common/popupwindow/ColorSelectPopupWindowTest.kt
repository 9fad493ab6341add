/*
 * Calls the popup's item-click and click handlers through its static entry points, with null
 * views, and records what reaches the callback. A grid click at position 5 is expected to report
 * red together with that position. A back click then reports the same red as the current colour,
 * so the grid choice carries over to the back action.
 */
package com.vivo.penengine.common.popupwindow

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorSelectPopupWindowTest {
    @Test
    fun aGridColourIsHandedOnAndBackCarriesIt() {
        val popup = ColorSelectPopupWindow(RuntimeEnvironment.getApplication(), true, false)
        val grid = mutableListOf<Pair<Int, Int>>()
        val back = mutableListOf<Int>()
        popup.setOperateCallback(object : ColorSelectPopupWindow.OperateCallback {
            override fun onRecentColorSelect(color: Int) {}
            override fun onNormalColorSelect(color: Int) {}
            override fun onGridColorSelect(color: Int, position: Int) { grid.add(color to position) }
            override fun onPickColor(color: Int) {}
            override fun onPickColorActivated() {}
            override fun onSpectraForUpColorSelect(color: Int, x: Float, y: Float) {}
            override fun onSpectraColorSelect(color: Int) {}
            override fun onClickBack(exTitleCurrentColor: Int) { back.add(exTitleCurrentColor) }
        })
        ColorSelectPopupWindow.onItemClick(popup, null, null, 5, 5L)
        assertEquals(listOf(Color.RED to 5), grid)
        ColorSelectPopupWindow.handleClick(popup, null)
        assertEquals(listOf(Color.RED), back)
    }
}
