package animation

/**
 * The skin's animation resources for one context, view or present, from which
 * AnimationAttributeBuilder reads a key's animation style. [currentCache] holds the last one made;
 * it is dropped when the keyboard's views are released.
 */
open class AnimationSource {
    companion object {
        @JvmField
        var currentCache: AnimationSource? = null
    }
}
