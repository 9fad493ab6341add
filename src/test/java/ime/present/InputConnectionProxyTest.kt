/*
 * Wraps a BaseInputConnection over a plain View in InputConnectionProxy and checks that batch
 * edits, commits and deletions are tallied in InputStats and still reach the editor, and that a
 * proxy with no editor counts a commit yet returns false.
 */
package ime.present

import android.view.View
import android.view.inputmethod.BaseInputConnection
import app.speech.InputStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InputConnectionProxyTest {
    @Test
    fun editsAreCountedThenForwardedEvenWithoutAnEditor() {
        val editor = BaseInputConnection(View(RuntimeEnvironment.getApplication()), true)
        val proxy = InputConnectionProxy(editor)
        // InputStats is shared, so its counts are taken here and only the differences are checked.
        val commits = InputStats.commitCount
        val deleted = InputStats.deletedLength

        proxy.beginBatchEdit()
        assertTrue(InputStats.isBatchEditing)
        proxy.commitText("hello", 1)
        proxy.deleteSurroundingText(2, 0)
        proxy.endBatchEdit()
        assertFalse(InputStats.isBatchEditing)
        // "hello" committed with the cursor after it, then two characters before the cursor
        // deleted, leaves "hel".
        assertEquals("hel", editor.getTextBeforeCursor(10, 0).toString())
        assertEquals(commits + 1, InputStats.commitCount)
        assertEquals(deleted + 2, InputStats.deletedLength)

        assertFalse(InputConnectionProxy(null).commitText("lost", 1))
        assertEquals(commits + 2, InputStats.commitCount)
    }
}
