/*
 * Turns a function into a comparator chosen by `$kind`: a key extractor for 0, a two-argument
 * comparison otherwise.
 */
package app.util2

class ComparatorAdapter(val `$sortKeyExtractor`: Function<*>, val `$kind`: Int) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        when (`$kind`) {
            0 -> {
                // Keys are taken swapped, b's key first, so larger keys sort first and a null key
                // sorts last.
                val keyA = (`$sortKeyExtractor` as (Any?) -> Comparable<Any?>?)(b)
                val keyB = `$sortKeyExtractor`(a)
                return compareValues(keyA, keyB)
            }
            else -> {
                return ((`$sortKeyExtractor` as (Any?, Any?) -> Any?)(a, b) as Number).toInt()
            }
        }
    }
}
