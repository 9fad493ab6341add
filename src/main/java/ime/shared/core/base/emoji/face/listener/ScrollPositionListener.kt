package ime.shared.core.base.emoji.face.listener

/** Hears how far an online face page has scrolled: the last item fully in view. */
interface ScrollPositionListener {
    fun onPositionChanged(position: Int)
}
