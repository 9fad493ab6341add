/*
 * Reports candidate word case formats and holds CaseClassifier, which sorts a word into one of
 * four string codes. restore and save keep count in a Bundle under "cnt", and collect sends
 * params[0] as format with count as cnt. CandidateCountTask uses classify to build its key, so
 * classify's codes also become the format attribute of ImpressionClickStat.
 */
package analytics.report

import android.os.Bundle
import android.text.TextUtils
import app.analytics.GatherItem
import com.vivo.ai.ime.analysis.AnalysisReporter

/**
 * 候选词格式统计上报类
 */
class CandidateFormatStat internal constructor() : GatherItem("10109") {

    var count = 0

    override fun restore(bundle: Bundle) {
        count = bundle.getInt("cnt", 0)
    }

    override fun collect() {
        val map = HashMap<String, String>()
        val params = params
        // A null or empty params list means nothing is reported.
        if (params != null && params.size >= 1) {
            map["format"] = params[0]
            map["cnt"] = count.toString()
            AnalysisReporter.report(
                AnalysisReporter.getInstance(),
                eventId,
                map,
                4
            )
        }
    }

    override fun save(bundle: Bundle) {
        bundle.putInt("cnt", count)
    }

    /**
     * 文字格式真实枚举：
     * 1. 首字母大写 2. 全大写 3. 全小写 4. 其他
     */
    object CaseClassifier {
        /**
         * Returns "4" for empty text or any non-letter, "2" when every letter is upper case, "3"
         * when every letter is lower case, "1" for an upper-case first letter followed only by
         * lower case, and "4" otherwise; e.g. "Hello" gives "1", "HeLLo" gives "4", "abc1" gives
         * "4".
         */
        fun classify(word: String): String {
            if (TextUtils.isEmpty(word)) {
                return "4"
            }

            val length = word.length
            for (index in 0 until length) {
                if (!Character.isLetter(word[index])) {
                    return "4"
                }
            }

            var index = 0
            // Walks the leading upper-case run; reaching length means the whole word is upper
            // case, e.g. "ABC" stops at 3, equal to length.
            while (index < length && Character.isUpperCase(word[index])) {
                index++
            }

            if (index == length) {
                // 所有字母都是大写
                return "2"
            }

            index = 0
            while (index < length && Character.isLowerCase(word[index])) {
                index++
            }

            if (index == length) {
                // 所有字母都是小写
                return "3"
            }

            // Letters with no case, such as CJK characters, pass the letter check but land here
            // and give "4", as does a lower first letter like "iPhone".
            return if (Character.isUpperCase(word[0])) {
                for (i in 1 until length) {
                    if (!Character.isLowerCase(word[i])) {
                        return "4"
                    }
                }
                // 首字母大写，其他字母小写
                "1"
            } else {
                "4"
            }
        }
    }
}
