/*
 * Wraps a mutable list of CardItem with value semantics: equality and hash code follow the list's
 * elements in order, and toString prints each item's own text.
 */
package app.card

class CardDetail(val others: MutableList<CardItem> = mutableListOf()) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardDetail) return false
        if (others != other.others) return false
        return true
    }

    override fun hashCode(): Int {
        // Derived from the list, so adding or removing items changes the hash of a CardDetail
        // already stored in a hash set or map.
        return others.hashCode()
    }

    override fun toString(): String {
        val builder = StringBuilder("CardDetail(")

        if (others.isNotEmpty()) {
            builder.append(", others=[")
            others.forEachIndexed { index, other ->
                builder.append(other.toString())
                if (index != others.lastIndex) builder.append(", ")
            }
            builder.append("]")
        } else builder.append(", others=[]")

        return builder.append(")").toString()
    }

}
