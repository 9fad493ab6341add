/*
 * Checks that Han characters become pinyin with tone digits while other characters pass through
 * unchanged.
 */
package pinyin

import org.junit.Assert.assertEquals
import org.junit.Test

class PinyinHelperTest {
    @Test
    fun hanCharactersBecomeTonedPinyinAndOthersStay() {
        assertEquals("zhong1guo2a1", PinyinHelper.toPinyin("中国a1"))
    }
}
