/*
 * Checks that query text and page number stay apart in the cache key: joined plainly, "666" with
 * page 0 and "66" with page 60 would both read "6660".
 */
package rtpquery

import org.junit.Assert.assertNotEquals
import org.junit.Test

class LorlaLioQueryTest {
    @Test
    fun aTextEndingInDigitsKeepsItsPagesApartFromAShorterText() {
        assertNotEquals(LorlaLioQuery("666", 0, 5, "0").cacheKey(), LorlaLioQuery("66", 60, 5, "0").cacheKey())
    }
}
