package app.dispatch

/**
 * Implemented by view holders that run their own item animations instead of the animator's defaults.
 */
interface AddAnimatable {
    fun startRemoveAnimation()

    fun startMoveAnimation()

    fun startChangeAnimation()

    /**
     * Called in place of animateAddImpl when a holder implements this interface.
     */
    fun startAddAnimation()
}
