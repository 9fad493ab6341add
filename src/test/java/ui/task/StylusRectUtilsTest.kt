/*
 * Checks that parseRect turns the display-bounds string from StylusReflectUtil into a rect whose
 * size matches the system display metrics. A null or malformed string yields an empty rect instead
 * of an error.
 */
package ui.task

import android.content.res.Resources
import com.vivo.ai.ime.ui.util.stylus.StylusReflectUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StylusRectUtilsTest {
    @Test
    fun theDisplayBoundStringReadsBackAsTheScreenAndABadOneAsEmpty() {
        val bound = StylusRectUtils.parseRect(StylusReflectUtil.getDisplayBounds() as String)
        val metrics = Resources.getSystem().displayMetrics
        assertEquals(metrics.widthPixels, bound.width())
        assertEquals(metrics.heightPixels, bound.height())
        assertTrue(StylusRectUtils.parseRect(null).isEmpty)
        // Two numbers can't give all four edges of a rect, so the parse falls back to an empty
        // rect.
        assertTrue(StylusRectUtils.parseRect("1 2").isEmpty)
    }
}
