package pinyin

/**
 * The double-pinyin hints of the 26-key keyboard (the scheme whose ';' key types "ing"): the
 * shengmu that a letter key stands for besides its own letter, and its yunmu, several joined by
 * ','. Keys are looked up by their letter, in either case.
 */
class PinyinLabels private constructor() {

    fun getShengmuLabel(key: String?): String? = SHENGMU[key?.lowercase()]

    fun getYunmuLabel(key: String?): String? = YUNMU[key?.lowercase()]

    companion object {
        @JvmStatic
        val provider: PinyinLabels by lazy { PinyinLabels() }

        private val SHENGMU = mapOf("u" to "sh", "i" to "ch", "v" to "zh")

        private val YUNMU = mapOf(
            "q" to "iu", "w" to "ia,ua", "e" to "e", "r" to "uan,van", "t" to "ue,ve",
            "y" to "uai,v", "u" to "u", "i" to "i", "o" to "uo,o", "p" to "un",
            "a" to "a", "s" to "ong,iong", "d" to "uang,iang", "f" to "en", "g" to "eng",
            "h" to "ang", "j" to "an", "k" to "ao", "l" to "ai", ";" to "ing",
            "z" to "ei", "x" to "ie", "c" to "iao", "v" to "ui", "b" to "ou", "n" to "in",
            "m" to "ian"
        )
    }
}
