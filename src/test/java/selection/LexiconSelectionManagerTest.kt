/*
 * Checks that both ways of reporting a selection reach the listener set on the manager's handler.
 * Calling selectionListener directly and calling select each deliver one event, and the events
 * arrive in call order once the main looper has run.
 */
package selection

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LexiconSelectionManagerTest {
    @Test
    fun aRowSelectionReachesTheListenerOnTheMainThread() {
        val manager = LexiconSelectionManager(RuntimeEnvironment.getApplication())
        val seen = ArrayList<String>()
        manager.handler.listener = object : LexiconSelectionManager.SelectionListener {
            override fun onSelectionChanged(dataList: ArrayList<*>?, isSelected: Boolean) {
                seen.add("$dataList $isSelected")
            }
        }
        manager.selectionListener.onSelectionChanged(arrayListOf(2), true)
        manager.select(arrayListOf(2), false)
        // Runs the work queued on the main looper, so any delivery posted through the handler is
        // done before the check.
        ShadowLooper.idleMainLooper()
        // The direct listener call comes first and select second, matching the order of the calls
        // above.
        assertEquals(listOf("[2] true", "[2] false"), seen)
    }
}
