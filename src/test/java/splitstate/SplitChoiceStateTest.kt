/*
 * Checks one cycle of the shared split state. startAction with type 1 splits the text into words,
 * pulls out the email address and tells the listener that type 1 was selected. recordAction then
 * counts the action, and clear empties the words and the emails.
 */
package splitstate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplitChoiceStateTest {
    @Test
    fun startActionSplitsTheTextAndFindsItsContacts() {
        val state = SplitChoiceState.get()
        var ready = -1
        state.candidateEventListener = object : SplitChoiceState.CandidateEventListener {
            override fun onActionSelected(type: Int, index: Int) {
                ready = type
            }
        }
        state.startAction(1, "mail me at ann@example.com today")
        // Checked without any waiting, so the listener must be told within startAction itself.
        assertEquals(1, ready)
        assertEquals(listOf("ann@example.com"), state.emails)
        // containsAll rather than equality, because the items may hold more than these three
        // words.
        assertTrue(state.items.containsAll(listOf("mail", "me", "today")))
        state.recordAction(1)
        assertEquals(1, state.actionCount)
        state.clear(2)
        assertTrue(state.items.isEmpty() && state.emails.isEmpty())
    }
}
