/*
 * Checks that an in-memory preferences store applies chained edits together and removes a single
 * key. It also checks that a clear and a put in the same edit leave only the put key.
 */
package app.prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class InMemoryPreferencesTest {
    @Test
    fun editsApplyTogetherAndRemoveByKey() {
        val prefs = InMemoryPreferences("FNKConfigs-test")
        prefs.edit().putString("updateTime_a", "5").putInt("count", 3).apply()
        assertEquals("5", prefs.getString("updateTime_a", null))
        assertEquals(3, prefs.getInt("count", 0))
        prefs.edit().remove("count").commit()
        assertFalse(prefs.contains("count"))
        // Clear and put in one editor leave only t, so the clear takes effect before that editor's
        // puts.
        prefs.edit().clear().putLong("t", 7L).commit()
        assertEquals(setOf("t"), prefs.all.keys)
    }
}
