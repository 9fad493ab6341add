/*
 * Checks that a tap dispatched at (10, 20) reaches the view's touch listener as a down event
 * followed by an up event, both at that point.
 */
package touch

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TouchDispatcherTest {
    @Test
    fun replaysADownAndAnUpAtThePoint() {
        val view = View(RuntimeEnvironment.getApplication())
        val seen = ArrayList<String>()
        view.setOnTouchListener { _, event ->
            seen.add("${MotionEvent.actionToString(event.action)} ${event.x.toInt()},${event.y.toInt()}")
            true
        }
        TouchDispatcher.dispatch(view, 10, 20)
        assertEquals(listOf("ACTION_DOWN 10,20", "ACTION_UP 10,20"), seen)
    }
}
