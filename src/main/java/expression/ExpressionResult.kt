/*
 * Holds the outcome of evaluating an expression: the input text, short and full results, an error
 * code, a recommendation flag and word entries; reset lets one instance be reused.
 */
package expression

import com.vivo.ai.ime.engine.bean.WordInfo

class ExpressionResult {
    var expression: String? = null
    var result: String? = null
    var fullResult: String? = null
    var errorCode = 100
    var continueRecommend = true
    /** Whether the expression was only digits (nothing to calculate). */
    var isPureNumber = false
    val wordInfos: ArrayList<WordInfo> = ArrayList()
    /**
     * Returns the fields to their starting values, errorCode back to 100, and empties wordInfos in
     * place, so references already held to that list remain valid.
     */
    fun reset() {
        this.expression = null
        this.result = null
        this.fullResult = null
        this.errorCode = 100
        this.continueRecommend = true
        wordInfos.clear()
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("expression=").append(this.expression).append(", result=").append(this.result)
            .append(", fullResult=").append(this.fullResult).append(" errorCode=")
            .append(this.errorCode).append(" continueRecommend=").append(this.continueRecommend)
        return sb.toString()
    }
}
