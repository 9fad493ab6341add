package ime.core.app.lib.panel.view.symbol.bar

/**
 * The symbols of the handwriting keyboard's symbol column, the user's list followed by one "add"
 * entry that opens the custom symbol settings.
 */
class SymbolDataSource {
    var symbols: MutableList<String> = ArrayList()

    /** Set once the add entry has been appended to symbols. */
    var hasAddItem = false

    /** The add entry goes after the symbols once per list. */
    fun needAddItem(): Boolean = !hasAddItem

    fun isAddPosition(position: Int): Boolean = position == symbols.size - 1
}
