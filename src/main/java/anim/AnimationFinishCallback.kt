package anim

/** Told when a skin animation has played to its end; gets the animation request that ended. */
interface AnimationFinishCallback {
    fun onAnimationFinished(animation: Any)
}
