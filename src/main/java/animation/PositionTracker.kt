package animation

/**
 * Follows the view that a light effect is drawn around and tells its [Listener] when it moves.
 */
class PositionTracker {
    /** Told that the tracked view moved: to redraw, or to shift the effect by (x, y). */
    interface Listener {
        fun invalidateView()

        fun translateOffset(x: Int, y: Int)
    }
}
