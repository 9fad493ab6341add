/*
 * Keeps, for each key, an insertion-ordered set of values in a LinkedHashMap, so keys and values
 * keep first-insertion order and a repeated value for one key is dropped. put creates a missing
 * set through SetMapperFunction and NewLinkedSetFactory. copyFrom replaces the contents with fresh
 * sets, and mergeByPriority turns each key's values into a primary-first, time-sorted list for
 * combine.
 */
package app.util2


class MultiValueMap<K, V> {

    val entries = LinkedHashMap<K, MutableSet<V>>()

    fun put(key: K, value: V) {
        // computeIfAbsent creates and stores an empty LinkedHashSet only when the key is missing;
        // afterwards the set ignores a value it already holds.
        val set = (entries as MutableMap<Any?, MutableSet<Any?>>).computeIfAbsent(key, SetMapperFunction(NewLinkedSetFactory))
        set.add(value)
    }

    fun clear() {
        entries.clear()
    }


    /**
     * Returns the first matching entry in key insertion order, or null when none matches or the
     * map is empty.
     */
    fun findEntry(closure: (Map.Entry<K, Set<V>>) -> Boolean): Map.Entry<K, Set<V>>? {
        for (entry in entries) {
            if (closure(entry)) {
                return entry
            }
        }
        return null
    }

    fun <R> mergeByPriority(
        isPrimary: (V) -> Boolean,
        importedTime: (V) -> Comparable<*>?,
        combine: (K, List<V>) -> Iterable<R>
    ): ArrayList<R> {
        val result = ArrayList<R>()
        for (entry in entries) {
            val key = entry.key
            // Copied to a list once, so both filters and the order comparators work from the same
            // sequence.
            val entryValue = entry.value.toList()

            // Values are split by isPrimary, which runs twice per value; each part keeps set order
            // before sorting.
            val prioritySubList = ArrayList<V>()
            for (value in entryValue) {
                if (isPrimary(value)) {
                    prioritySubList.add(value)
                }
            }

            val normalSubList = ArrayList<V>()
            for (value in entryValue) {
                if (!isPrimary(value)) {
                    normalSubList.add(value)
                }
            }

            // 对每个组先按importedTime按照降序排列 再按priority优先级排列 （组1在前 组2在后）
            val comparator = KeyComparator(importedTime)
            // The primary part always comes before the normal part, whatever their times. Both
            // parts use descending-time comparators (KeyComparator, and ComparatorAdapter with
            // kind 0), each wrapped with the unsorted value list.
            val sortedList = (prioritySubList.sortedWith(ListOrderComparator(comparator, entryValue)) +
                    normalSubList.sortedWith(ListOrderComparator(ComparatorAdapter(importedTime, 0), entryValue)))

            // combine is called once per key, and its results are appended in key insertion order.
            result.addAll(combine(key, sortedList))
        }
        return result
    }

    fun forEachEntry(closure: (K, V) -> Unit) {
        for (entry in entries) {
            for (value in entry.value) {
                closure(entry.key, value)
            }
        }
    }

    fun copyFrom(other: MultiValueMap<K, V>) {
        // Clearing first makes this a replace rather than a merge. New sets mean later changes to
        // other's sets do not reach this map, though the value objects themselves are shared.
        entries.clear()
        for ((key, set) in other.entries) {
            val newSet = (entries as MutableMap<Any?, Any?>).computeIfAbsent(key, SetMapperFunction(NewLinkedSetFactoryForAddAll)) as MutableSet<V>
            newSet.addAll(set)
        }
    }
}
