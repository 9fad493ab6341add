/*
 * Each maker returns a new mutable ArrayList of only the one item; of and asList just call
 * singleItemList.
 */
package collection

/** Small list makers. */
object ListUtil {
    @JvmStatic
    fun <T> singleItemList(item: T): MutableList<T> = arrayListOf(item)

    @JvmStatic
    fun <T> of(item: T): MutableList<T> = singleItemList(item)

    @JvmStatic
    fun <T> asList(item: T): MutableList<T> = singleItemList(item)
}
