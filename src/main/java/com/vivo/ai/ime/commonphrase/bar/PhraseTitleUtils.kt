package com.vivo.ai.ime.commonphrase.bar

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType

/**
 * The codes under which a phrase title is found from the keyboard: its full pinyin spelling, and
 * the digits of that spelling on the nine-key pad.
 */
object PhraseTitleUtils {
    private val format = HanyuPinyinOutputFormat().apply {
        caseType = HanyuPinyinCaseType.LOWERCASE
        toneType = HanyuPinyinToneType.WITHOUT_TONE
    }

    /** The nine-key pad's letters, from digit 2 on. */
    private val KEYS = arrayOf("abc", "def", "ghi", "jkl", "mno", "pqrs", "tuv", "wxyz")

    @JvmStatic
    fun containsChinese(text: String?): Boolean = text?.any { it in '\u4e00'..'\u9fa5' } == true

    /** Each Han character by its first reading without tone; other characters as they are. */
    @JvmStatic
    fun toFullSpell(text: String): String = buildString {
        for (c in text) {
            val readings = if (c in '\u4e00'..'\u9fa5') PinyinHelper.toHanyuPinyinStringArray(c, format) else null
            append(readings?.firstOrNull() ?: c.toString())
        }
    }

    /** The full spelling's letters as nine-key digits; other characters as they are. */
    @JvmStatic
    fun toNumberCode(text: String): String = buildString {
        for (c in toFullSpell(text)) {
            val index = KEYS.indexOfFirst { c.lowercaseChar() in it }
            append(if (index >= 0) ('2' + index) else c)
        }
    }
}
