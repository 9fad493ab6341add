package effects.nodes

/**
 * Told when the view that a light effect draws on changes size.
 */
interface SizeCallback {
    fun onSizeChanged(w: Int, h: Int)
}
