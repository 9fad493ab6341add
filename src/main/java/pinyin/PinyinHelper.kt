package pinyin

/** Pinyin of Chinese text, through pinyin4j: each Han character's first reading, with its tone digit. */
object PinyinHelper {
    @JvmStatic
    fun toPinyin(word: String): String = buildString {
        for (c in word) {
            append(net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c)?.firstOrNull() ?: c.toString())
        }
    }
}
