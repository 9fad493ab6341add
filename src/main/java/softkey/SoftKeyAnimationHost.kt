package softkey

/**
 * What a soft key's animation moves: the theme of the key host (its offset), and the callback
 * run after each animated value.
 */
class SoftKeyAnimationHost {

    /** The host of the soft keys, with the theme they are drawn in. */
    fun interface Host {
        fun currentTheme(): Theme?
    }

    /** The keys' theme: the offset the animation moves them by. */
    class Theme {
        @JvmField
        var offset = 0
    }

    @JvmField
    var softKeyHost: Host? = null

    /** Told after each animated value was applied. */
    @JvmField
    var updateCallback: Runnable? = null
}
