package ui.animation

/**
 * An animation that steps through its config's items, one item for each repeat of its animator
 * (SeekbarAnimatorListener type 0 advances currentIndex and raises indexChanged).
 */
class IndexCyclingAnimation(@JvmField val config: Config) {
    /** The items the animation cycles through. */
    class Config(@JvmField val items: List<Any?>)

    @JvmField var currentIndex = 0
    @JvmField var indexChanged = false
}
