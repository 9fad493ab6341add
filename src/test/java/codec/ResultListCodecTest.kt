/*
 * Checks that a map of int keys to float values survives encoding to text and decoding back, and
 * that null decodes to an empty map.
 */
package codec

import org.junit.Assert.assertEquals
import org.junit.Test

class ResultListCodecTest {
    @Test
    fun rowSurvivesTheDatabaseText() {
        val row = hashMapOf(30 to 1.5f, 31 to 0.25f)
        assertEquals(row, ResultListCodec.decode(ResultListCodec.encode(row)))
        assertEquals(HashMap<Int, Float>(), ResultListCodec.decode(null))
    }
}
