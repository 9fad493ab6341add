/*
 * Sorts descending by the selected key, comparing b's key to a's, so null keys sort last.
 */
package app.util2

class KeyComparator<T>(val keySelector: (T) -> Comparable<*>?) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val keyB = keySelector(b)
        val keyA = keySelector(a)
        return compareValues(keyB, keyA)
    }
}
