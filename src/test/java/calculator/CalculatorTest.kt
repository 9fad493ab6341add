/*
 * Evaluates expressions with ×, ÷, brackets and percent, and checks how the calculator handles a
 * rejected input character.
 */
package calculator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CalculatorTest {
    @Test
    fun worksOutPrecedenceBracketsAndPercent() {
        val calculator = Calculator()
        // 1+2×(3-1) is 5, and 50% adds 0.5, giving 5.5; fullResult is the expression followed by
        // that result.
        calculator.calculate("1+2×(3-1)+50%=")
        assertEquals("5.5", calculator.result.result)
        assertEquals("1+2×(3-1)+50%=5.5", calculator.result.fullResult)
        // Division with ÷ gives a decimal result, so 10÷4 is 2.5.
        calculator.calculate("10÷4")
        assertEquals("2.5", calculator.result.result)
    }

    @Test
    fun aRejectedCharacterStartsAgainOrClears() {
        val calculator = Calculator()
        calculator.expressionBuilder.append("(1+2)")
        // ReStartNum replaces the whole expression with the rejected character and returns 0.
        assertEquals(0, calculator.onInputError(Calculator.ErrorType.ReStartNum, '7'))
        assertEquals("7", calculator.expressionBuilder.toString())
        // Clear empties the expression and returns 100.
        assertEquals(100, calculator.onInputError(Calculator.ErrorType.Clear, '+'))
        assertTrue(calculator.expressionBuilder.isEmpty())
        assertTrue(Calculator.isCalculatorChar('÷') && !Calculator.isCalculatorChar('a'))
    }
}
