/*
 * Checks that tryRegister succeeds only on its first call, after which the value is true and
 * setting it to true again counts as no change.
 */
package cache

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class BooleanCacheTest {
    @Test
    fun onlyTheFirstCallerRegisters() {
        val registered = BooleanCache("hasRegisterValue")
        assertTrue(registered.tryRegister(false))
        assertFalse(registered.tryRegister(false))
        assertTrue(registered.getValue() && !registered.isChanged(true))
    }
}
