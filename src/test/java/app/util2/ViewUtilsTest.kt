/*
 * Exercises the view helpers on plain views: padding that keeps null sides, margin and height
 * changes on the layout params, and removal from a parent. It also checks a touch feedback that
 * dims the view on press, reports press start and click, and restores full alpha.
 */
package app.util2

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun nullSidesKeepTheirPaddingAndMargins() {
        val parent = FrameLayout(context)
        val view = View(context)
        parent.addView(view, ViewGroup.MarginLayoutParams(10, 10))
        view.setPaddingRelative(1, 2, 3, 4)
        // Arguments are start, top, end and bottom; a null side keeps its current value, so the
        // padding becomes 5, 2, 7, 4.
        ViewUtils.setPadding(view, 5, null, 7, null)
        assertEquals(listOf(5, 2, 7, 4), listOf(view.paddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom))
        ViewUtils.setMarginTop(view, 9)
        ViewUtils.setHeight(view, 30)
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        // Only the top margin and the height change; the bottom margin stays 0 and the width stays
        // 10 from the original params.
        assertEquals(listOf(9, 0, 30, 10), listOf(lp.topMargin, lp.bottomMargin, lp.height, lp.width))
        ViewUtils.removeFromParent(view)
        assertNull(view.parent)
    }

    @Test
    fun touchHandlersHearPressAndClick() {
        val view = View(context)
        val heard = ArrayList<String>()
        ViewUtils.setTouchFeedback(view, object : ViewUtils.PressStartListener {
            override fun onPressStart() { heard.add("start") }
        }, null, ViewUtils.ClickCallback { heard.add("click") })
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // The view is dimmed below full alpha while it is pressed.
        assertTrue(view.alpha < 1f)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The click is fired with performClick after the up event.
        view.performClick()
        assertEquals(listOf("start", "click"), heard)
        // After up and click, alpha is back to 1 and each of the two listeners has been heard
        // exactly once.
        assertEquals(1f, view.alpha)
    }
}
