/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The method is looked up once, when SuppressMethodHolder loads.
 */
package app.suppress

import java.lang.reflect.Method

open class ThrowableSuppressor {

    object SuppressMethodHolder {

        /**
         * Method of target addSuppressed
         */
        @JvmField
        val addSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods!!
            var addSuppressed: Method? = null
            // The loop matches the public addSuppressed overload taking one Throwable and stops at
            // the first hit; if none exists, the field stays null.
            for (method in methods) {
                if (method.name == "addSuppressed" &&
                    (method.parameterTypes.size == 1 &&
                            method.parameterTypes[0] == Throwable::class.java)
                ) {
                    addSuppressed = method
                    break
                }
            }
            addSuppressedMethod = addSuppressed
            // getSuppressed is looked up too, but the result is not kept
            for (method in methods) {
                if (method.name == "getSuppressed") break
            }
        }
    }

    /**
     * Add an exception to be suppressed.
     */
    open fun suppress(cause: Throwable, exception: Throwable) {
        // When no method was found, this does nothing; otherwise exception is added to cause, and
        // any error thrown by addSuppressed arrives wrapped in InvocationTargetException.
        SuppressMethodHolder.addSuppressedMethod?.invoke(cause, exception)
    }
}
