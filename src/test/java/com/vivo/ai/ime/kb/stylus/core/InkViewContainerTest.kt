/*
 * Checks that InkViewContainer's ink view keeps the strokes it gets from touch events, so
 * screenshot() returns an image once a stroke has been drawn. It also checks that reset() clears
 * that ink and makes the view visible again.
 */
package com.vivo.ai.ime.kb.stylus.core

import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InkViewContainerTest {
    @Test
    fun inkIsCapturedUntilTheContainerIsReset() {
        val container = InkViewContainer(RuntimeEnvironment.getApplication())
        // The container is measured and laid out at 200 by 100 so its ink view has a size before
        // any stroke.
        container.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        container.layout(0, 0, 200, 100)
        val ink = container.inkView
        // Before any touch there is no ink, and screenshot() returns null.
        assertNull(ink.screenshot())
        ink.touchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A down event followed by a move draws one stroke from (10, 10) to (90, 60).
        ink.touchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 90f, 60f, 0))
        assertNotNull(ink.screenshot())
        // Hidden on purpose, so that the check after reset() shows reset restoring visibility.
        ink.visibility = View.INVISIBLE
        container.reset()
        assertNull(ink.screenshot())
        assertEquals(View.VISIBLE, ink.visibility)
    }
}
