package app.util2

import app.lookup.DescriptorLookup

/**
 * Both arguments must fit the cast chosen by $sortType, so a null or mismatched element throws
 * while sorting.
 */
class SortComparator(
    val `$sortType`: Int
) : Comparator<Any?> {

    override fun compare(a: Any?, b: Any?): Int {
        when (`$sortType`) {
            0 -> {
                // Compare the first run of digits in each string; no digits counts as 0
                val aDigits = Regex("\\d+").find(a as String, 0)?.value ?: "0"
                val bDigits = Regex("\\d+").find(b as String, 0)?.value ?: "0"
                // Digit runs of any length, such as "3000000000", compare by numeric value;
                // leading zeros are harmless, so "007" equals "7".
                return aDigits.toBigInteger().compareTo(bDigits.toBigInteger())
            }
            else -> {
                // Compare the looked-up ranks of both descriptors
                val aRank = DescriptorLookup.find(a as kotlin.reflect.jvm.internal.impl.descriptors.e_2).rank()
                val bRank = DescriptorLookup.find(b as kotlin.reflect.jvm.internal.impl.descriptors.e_2).rank()
                return compareValues(aRank, bRank)
            }
        }
    }
}
