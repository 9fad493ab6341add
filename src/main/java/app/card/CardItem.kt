/*
 * Holds one card entry: an id, type, index and display title, an editable key and value, and
 * import and sort timestamps. Equality, hashing and text output cover every constructor field, and
 * cardId only re-exposes id.
 */
package app.card

class CardItem(val id: String,
               val type: Int,
               val index: Int,
               var key: String,
               var value: String,
               val displayTitle: String,
               var importedTime: Long,
               var imported: Boolean,
               var sortedTime: Long
) {
    /** The card's id, under the name that the memory import reads. */
    val cardId: String get() = id

    /**
     * Compares all nine constructor properties, including the mutable key, value, importedTime,
     * imported and sortedTime, so two items equal now may stop being equal after an update.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardItem) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (index != other.index) return false
        if (key != other.key) return false
        if (value != other.value) return false
        if (displayTitle != other.displayTitle) return false
        if (importedTime != other.importedTime) return false
        if (imported != other.imported) return false
        if (sortedTime != other.sortedTime) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same fields as equals, in the same order, by multiplying by 31 at each
        // step, so equal items get equal hashes; changing any var property changes the hash.
        var result = id.hashCode()
        result = 31 * result + type
        result = 31 * result + index
        result = 31 * result + key.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + displayTitle.hashCode()
        result = 31 * result + importedTime.hashCode()
        result = 31 * result + imported.hashCode()
        result = 31 * result + sortedTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "CardItem(id='$id', type=$type, index=$index, key='$key', " +
                "value='$value', displayTitle = '$displayTitle', importedTime=$importedTime, isImported=$imported, sortedTime= '$sortedTime')"
    }


}
