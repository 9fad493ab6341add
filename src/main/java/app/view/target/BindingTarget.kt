package app.view.target

/**
 * One animation that AnimationManager shows in a view: it is prepared when made, posted to the
 * main thread to play, and paused when animations are switched off.
 */
interface BindingTarget {

    /** Readies the animation before it is posted; a target that needs nothing keeps this. */
    fun prepare() {
    }

    fun playAnimation()

    fun pauseAnimation()
}
