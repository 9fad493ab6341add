package image

/**
 * An image to save: its address (or its Base64 data), the options its cache name is made with, and
 * whether Glide decodes it into a drawable first.
 */
class ImageBean(
    val url: String,
    val options: Any? = null,
    val useGlide: Boolean = false
)
