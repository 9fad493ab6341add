package image

/**
 * Told where an image was saved: its path, whether saving worked, and whether the file was
 * already there from before.
 */
interface ImageCallback {
    fun onResult(path: String, success: Boolean, cached: Boolean)
}
