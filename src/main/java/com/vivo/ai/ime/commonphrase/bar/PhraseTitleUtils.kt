package com.vivo.ai.ime.commonphrase.bar

import java.util.Locale

/**
 * Spellings of phrase titles for the memory keyboard's lookups: the full pinyin of a Chinese
 * title, and the phone-keypad digits of a spelling.
 */
object PhraseTitleUtils {
    /** The keypad digit of each letter, a to z (abc 2, def 3, ... wxyz 9). */
    private const val KEYPAD = "22233344455566677778889999"

    /** Whether the text holds a Han character. */
    @JvmStatic
    fun containsChinese(text: String): Boolean =
        text.any { Character.UnicodeScript.of(it.code) == Character.UnicodeScript.HAN }

    /** Each Han character's first pinyin reading, lower case and without its tone; other characters stay. */
    @JvmStatic
    fun toFullSpell(text: String): String = buildString {
        for (c in text) {
            val reading = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c)?.firstOrNull()
            append(reading?.trimEnd { it.isDigit() }?.lowercase(Locale.ROOT) ?: c.toString())
        }
    }

    /** Each letter as its keypad digit; other characters stay. */
    @JvmStatic
    fun toNumberCode(text: String): String = buildString {
        for (c in text) {
            val lower = c.lowercaseChar()
            append(if (lower in 'a'..'z') KEYPAD[lower - 'a'] else c)
        }
    }
}
