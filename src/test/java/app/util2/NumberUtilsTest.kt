/*
 * Checks that isNumeric accepts only ASCII digits, including an empty string, and rejects signs,
 * decimal points and non-ASCII digits. It also checks that one resource id keeps a fixed value and
 * entry name.
 */
package app.util2

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NumberUtilsTest {
    @Test
    fun digitsOnlyAreNumeric() {
        assertTrue(isNumeric("0129"))
        // An empty string counts as numeric, so a caller that needs an actual number must check
        // the length too.
        assertTrue(isNumeric(""))
        assertFalse(isNumeric("-1"))
        assertFalse(isNumeric("1.5"))
        assertFalse(isNumeric("١"))
    }

    @Test
    fun pinnedResourceIdsKeepTheirValues() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(0x7f060048, com.vivo.ai.ime.operation.R.color.blueColor)
        assertEquals("blueColor", context.resources.getResourceEntryName(0x7f060048))
    }
}
