package picture

import java.util.Locale

/**
 * One page of pictures found for the typed text: its outcome, the paging state of the query
 * (sid, imgIndex of imgTotal) and the pictures, each given by URL or as inline image data.
 */
class PictureResult(var code: ResultCode = ResultCode.SUCCESS) {
    var msg: String? = null
    var version = 0
    var imgIndex = 0
    var imgTotal = 0
    var sid: String = "0"
    var hawking_plan = 0
    val result = ArrayList<Item>()

    /** One picture: its id, its URL or inline data (per type), its image format and where it came from. */
    class Item(
        val uuid: String?,
        val url: String?,
        val data: String?,
        val type: ImageType,
        val imageType: Format,
        var selected: Boolean,
        val source: Source?,
        var position: Int
    ) {
        /** The 1-based place of the picture in the list that was clicked. */
        @JvmName("updatePosition")
        fun setPosition(position: Int) {
            this.position = position
        }
    }

    companion object {
        enum class ImageType { URL, IMAGE_DATA, UNKNOWN }

        enum class Format { PNG, JPG, JPEG, GIF, WEBP }

        /** Where the server found the picture, by its code. */
        enum class Source(val code: Int) { SOURCE_0(0), SOURCE_1(1), SOURCE_2(2), SOURCE_3(3) }

        /** "url" and "image_data" (any case); anything else is UNKNOWN. */
        @JvmStatic
        fun parseImageType(type: String?): ImageType = when (type?.lowercase(Locale.ROOT)) {
            "url" -> ImageType.URL
            "image_data", "imagedata", "data" -> ImageType.IMAGE_DATA
            else -> ImageType.UNKNOWN
        }

        /** The format by name (any case); an unknown one is taken as PNG. */
        @JvmStatic
        fun parseFormat(format: String?): Format =
            Format.values().firstOrNull { it.name.equals(format, ignoreCase = true) } ?: Format.PNG
    }
}
