/*
 * Adapts a two-argument Kotlin function into a Comparator whose compare returns whatever the
 * function returns; every type value leads to the same call, so type does not change the ordering.
 */
package com.vivo.ai.ime.commonphrase

class FunctionComparator : Comparator<Any?> {

    val function: (Any?, Any?) -> Int
    val type: Int

    constructor(
            function: (Any?, Any?) -> Int,
            type: Int
    ) {
        this.function = function
        this.type = type
    }

    override fun compare(o1: Any?, o2: Any?): Int {
        when (type) {
            0 -> {
                return function.invoke(o1, o2)
            }

            else -> {
                return function.invoke(o1, o2)
            }
        }
    }
}
