package calculator

import com.vivo.ai.ime.engine.bean.WordInfo
import expression.ExpressionResult
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Stack

/**
 * The calculator that the candidate bar offers while digits and operators are typed: it keeps the
 * expression being typed (with the number in progress and the open brackets) and works out its
 * value. '+', '-', '*' or '×', '/' or '÷', '(' and ')', a postfix '%' and a closing '=' are known.
 */
class Calculator {
    /** What a rejected character does: drop everything, or start again from that character. */
    enum class ErrorType { Clear, ReStart, ReStartNum, ReStartDot, ReStartLeft }

    /** For each open '(', its index in [expressionBuilder]. */
    val bracketStack = Stack<Int>()
    val expressionBuilder = StringBuilder()
    val numberBuilder = StringBuilder()
    val result = ExpressionResult()

    fun reset() {
        bracketStack.clear()
        expressionBuilder.setLength(0)
        numberBuilder.setLength(0)
        result.reset()
    }

    /**
     * Handles [ch] that cannot follow what was typed: the expression starts again, from [ch] where
     * [ch] can begin one. Gives 0 when a new expression began, 100 when all was cleared.
     */
    fun onInputError(type: ErrorType, ch: Char): Int {
        reset()
        when (type) {
            ErrorType.ReStartNum, ErrorType.ReStart -> numberBuilder.append(ch)
            ErrorType.ReStartLeft -> bracketStack.push(0)
            ErrorType.Clear, ErrorType.ReStartDot -> return 100
        }
        expressionBuilder.append(ch)
        return 0
    }

    /**
     * Works out [expression] (a trailing operator or '=' is left out) and puts it, its value and the
     * candidates ("3" and "1+2=3") into [result]. Throws on an expression that has no value, such as
     * a division by zero.
     */
    fun calculate(expression: String) {
        val text = expression.trimEnd { isOperator(it) || isEquals(it) }
        val value = Parser(text).parse().stripTrailingZeros()
        val shown = if (value.scale() < 0) value.setScale(0).toPlainString() else value.toPlainString()
        result.expression = expression
        result.result = shown
        result.fullResult = "$text=$shown"
        result.errorCode = 0
        result.wordInfos.clear()
        result.wordInfos.add(WordInfo(shown))
        result.wordInfos.add(WordInfo("$text=$shown"))
    }

    private class Parser(private val s: String) {
        private var pos = 0

        fun parse(): BigDecimal {
            val v = sum()
            if (pos != s.length) throw ArithmeticException("unexpected '${s[pos]}' in $s")
            return v
        }

        private fun sum(): BigDecimal {
            var v = product()
            while (pos < s.length && (isPlus(s[pos]) || isMinus(s[pos]))) {
                v = if (isPlus(s[pos++])) v.add(product()) else v.subtract(product())
            }
            return v
        }

        private fun product(): BigDecimal {
            var v = postfix()
            while (pos < s.length && (isMultiply(s[pos]) || isDivide(s[pos]))) {
                v = if (isMultiply(s[pos++])) v.multiply(postfix()) else v.divide(postfix(), MathContext(16, RoundingMode.HALF_UP))
            }
            return v
        }

        private fun postfix(): BigDecimal {
            var v = operand()
            while (pos < s.length && isPostfixOperator(s[pos])) {
                pos++
                v = v.divide(BigDecimal(100))
            }
            return v
        }

        private fun operand(): BigDecimal {
            if (pos < s.length && isMinus(s[pos])) {
                pos++
                return operand().negate()
            }
            if (pos < s.length && isLeftBracket(s[pos])) {
                pos++
                val v = sum()
                if (pos < s.length && isRightBracket(s[pos])) pos++
                return v
            }
            val start = pos
            while (pos < s.length && (isDigit(s[pos]) || isDot(s[pos]))) pos++
            if (start == pos) throw ArithmeticException("number expected in $s")
            return BigDecimal(s.substring(start, pos))
        }
    }

    companion object {
        @JvmField
        val instance = Calculator()

        @JvmStatic
        fun isDigit(c: Char?) = c != null && c in '0'..'9'

        @JvmStatic
        fun isDot(c: Char?) = c == '.'

        @JvmStatic
        fun isPlus(c: Char?) = c == '+'

        @JvmStatic
        fun isMinus(c: Char?) = c == '-'

        @JvmStatic
        fun isMultiply(c: Char?) = c == '*' || c == '×'

        @JvmStatic
        fun isDivide(c: Char?) = c == '/' || c == '÷'

        @JvmStatic
        fun isOperator(c: Char?) = isPlus(c) || isMinus(c) || isMultiply(c) || isDivide(c)

        /** '%': takes the hundredth of what stands before it. */
        @JvmStatic
        fun isPostfixOperator(c: Char?) = c == '%'

        @JvmStatic
        fun isLeftBracket(c: Char?) = c == '(' || c == '（'

        @JvmStatic
        fun isRightBracket(c: Char?) = c == ')' || c == '）'

        @JvmStatic
        fun isEquals(c: Char?) = c == '='

        @JvmStatic
        fun isCalculatorChar(c: Char?) = isDigit(c) || isDot(c) || isOperator(c) || isPostfixOperator(c) ||
            isLeftBracket(c) || isRightBracket(c) || isEquals(c)
    }
}
