package collection

import java.util.Collections

object SetUtils {
    /** An unmodifiable set holding only [element]. */
    @JvmStatic
    fun <T> singletonSet(element: T): Set<T> = Collections.singleton(element)
}
