package effects.nodes

/**
 * Told on each tick of a light effect's animation, before the effect's nodes are drawn.
 */
interface RenderCallback {
    fun onAnimationTick()
}
