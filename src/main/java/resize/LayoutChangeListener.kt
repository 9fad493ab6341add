package resize

/** Told the new position (x, y) and the change kind while the keyboard's layout moves. */
interface LayoutChangeListener {
    fun onUpdate(x: Int, y: Int, changeKind: Int)
}
