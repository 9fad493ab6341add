/*
 * Checks that the seek bar's accessibility description follows the current tick level. With three
 * ticks, level 2 reads the third description and level 0 reads the first. The level is set both
 * through the setter method and through the property.
 */
package com.vivo.ai.ime.ui.panel.view.seekbar

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VigourSeekbarCompatTest {
    @Test
    fun eachTickIsReadOutByItsOwnDescription() {
        val bar = VigourSeekbarCompat(RuntimeEnvironment.getApplication())
        bar.setTickCount(3)
        bar.setTickContentDes(listOf("off", "low", "high"))
        bar.setCurrentTickLevel(2)
        assertEquals(2, bar.currTickLevel)
        assertEquals("high", bar.seekBar.contentDescription)
        // Levels past the last tick stop at it.
        bar.currentTickLevel = 5
        assertEquals(2, bar.currentTickLevel)
        bar.setCurrentTickLevel(0)
        assertEquals("off", bar.seekBar.contentDescription)
    }
}
