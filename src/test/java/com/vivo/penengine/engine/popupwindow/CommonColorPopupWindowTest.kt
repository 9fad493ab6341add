/*
 * Drives the popup's colour-item handler with a null view. Position 1 is expected to hand red to
 * onCommonColorSelected. Position 5 is expected to call onClickMoreColor instead of picking a
 * colour.
 */
package com.vivo.penengine.engine.popupwindow

import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonColorPopupWindowTest {
    @Test
    fun aColourItemHandsItsColourOnAndTheLastAsksForThePicker() {
        val popup = CommonColorPopupWindow(RuntimeEnvironment.getApplication(), false)
        val picked = mutableListOf<Int>()
        var moreAsked = 0
        popup.setOperateCallback(object : CommonColorPopupWindow.OperateCallback {
            override fun onCommonColorSelected(color: Int) { picked.add(color) }
            override fun onClickMoreColor() { moreAsked++ }
        })
        CommonColorPopupWindow.onColorItemClick(popup, null, 1)
        assertEquals(listOf(Color.RED), picked)
        CommonColorPopupWindow.onColorItemClick(popup, null, 5)
        assertEquals(1, moreAsked)
    }
}
