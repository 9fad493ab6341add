/*
 * Checks that the app logger and the log utility both append lines to the shared log buffer with
 * level letter, prefixed tag and message. It also checks that the trace timer returns -1 for a
 * section that is not open.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.LogUtil

@RunWith(RobolectricTestRunner::class)
class LoggingAndTraceTest {
    @Test
    fun everyLoggerWritesTheTaggedLineToTheBuffer() {
        AppLogger.logInfo("Tag1", "first")
        LogUtil.e("Tag2", 42)
        // The prefix comes before the value in the logged message, giving count=7.
        AppLogger.logValue(7, "count=", "Tag3")
        val lines = LogBuffer.instance.entries.takeLast(3)
        assertTrue(lines[0].endsWith("I  VivoIME-Tag1  first"))
        assertTrue(lines[1].endsWith("E  VivoIME-Tag2  42"))
        assertTrue(lines[2].endsWith("I  VivoIME-Tag3  count=7"))
    }

    @Test
    fun perfTraceTimesOnlyBegunSections() {
        assertEquals(-1L, PerfTrace.end("never.begun", 0L))
        PerfTrace.begin("section")
        assertTrue(PerfTrace.end("section", 0L) >= 0L)
        // Ending a section closes it, so ending it a second time returns -1.
        assertEquals(-1L, PerfTrace.end("section", 0L))
    }
}
