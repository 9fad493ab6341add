/*
 * Keeps a single ExpressionHolder, created on first access under a lock; both getInstance
 * functions return that same object, whose state field any caller may replace.
 */
package expression

import app.engine.vivo.InputSession

class ExpressionHolder {
    var state: InputSession? = null

    companion object {
        val instance: Lazy<ExpressionHolder> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ExpressionHolder() }

        @JvmStatic
        fun getInstance(): ExpressionHolder = instance.value
    }

    object ExpressionHolderProvider {
        fun getInstance(): ExpressionHolder {
            return instance.value
        }
    }
}
