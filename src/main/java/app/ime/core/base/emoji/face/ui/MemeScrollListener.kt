package app.ime.core.base.emoji.face.ui

/**
 * Told as a meme page scrolls, with the last item that shows, so more memes can be loaded.
 */
fun interface MemeScrollListener {
    fun onScrolled(lastVisibleItemPosition: Int)
}
