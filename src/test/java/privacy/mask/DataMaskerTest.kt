/*
 * Checks that every digit and every character of a mailbox's local part becomes one star, so
 * eleven digits give eleven stars and "a.b" gives three, and that null processes to an empty
 * string.
 */
package privacy.mask

import org.junit.Assert.assertEquals
import org.junit.Test

class DataMaskerTest {
    @Test
    fun digitsAndMailboxesAreMasked() {
        assertEquals("call *********** or ***@x.com", DataMasker.maskSensitive("call 13812345678 or a.b@x.com"))
        assertEquals("", DataMasker.process(null))
    }
}
