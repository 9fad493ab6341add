package refresh

/** A render that can redraw itself with the current state, such as the theme colours. */
interface Refreshable {
    fun refresh()
}
