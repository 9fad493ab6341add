package com.vivo.ai.ime.util

import java.lang.reflect.Method

/** Small helpers: rounding a size, finding a method by name, sorting in place. */
object CollectionUtils {
    @JvmStatic
    fun roundToPx(value: Float): Int = Math.round(value)

    /** The public method of target called name, null when it has none. */
    @JvmStatic
    fun findMethod(target: Any?, name: String): Method? = target?.javaClass?.methods?.firstOrNull { it.name == name }

    @JvmStatic
    fun <T> sortWith(list: MutableList<T>, comparator: Comparator<in T>) = list.sortWith(comparator)
}
