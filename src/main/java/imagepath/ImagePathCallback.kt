package imagepath

/**
 * Gets the local file of a meme image once it is saved, with how the image was picked.
 */
fun interface ImagePathCallback {
    fun onPathReady(path: String, isLongPressImg: Boolean, showSearchView: Boolean)
}
