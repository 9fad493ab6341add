package app.util2

/**
 * Orders by [comparator]; values it finds equal keep their order in [list].
 */
class ListOrderComparator<T>(val comparator: Comparator<in T>, val list: List<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val result = comparator.compare(a, b)
        return if (result != 0) result else list.indexOf(a).compareTo(list.indexOf(b))
    }
}
