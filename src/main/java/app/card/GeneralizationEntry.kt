/*
 * Pairs a category number and title with a mutable list of generalization strings, and compares,
 * hashes and prints entries by all three values.
 */
package app.card

class GeneralizationEntry(
    val category: Int,
    val title: String,
    val generalization: MutableList<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GeneralizationEntry) return false
        if (category != other.category) return false
        if (title != other.title) return false
        if (generalization != other.generalization) return false
        return true
    }

    override fun hashCode(): Int {
        var result = category.hashCode()
        result = 31 * result + title.hashCode()
        // The list's hash depends on its elements in order, so editing generalization after
        // insertion into a hash-based collection leaves the entry under a stale hash.
        result = 31 * result + generalization.hashCode()
        return result
    }

    override fun toString(): String {
        return "GeneralizationEntry(category=$category, title=$title, generalization=$generalization)"
    }
}
