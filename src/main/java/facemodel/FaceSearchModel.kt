package facemodel

import android.webkit.URLUtil

/**
 * Reply of the meme search, as the server's JSON names its fields: the result code, the search id,
 * the paging counters and one page of images (each with its format, fmt).
 */
class FaceSearchModel(
    var code: Int = 0,
    var sid: String = "",
    var img_idx: Int = 0,
    var img_total: Int = 0,
    var img_list: List<FaceSearchItem> = emptyList(),
) {
    /** One row of the result list: an image, or a status row whose code tells its kind. */
    class FaceSearchItem(
        var code: Int = 0,
        var source: Int = 0,
        var content: String = "",
        var img: String = "",
        var fig_uuid: String = "",
        var fmt: String = "",
    ) {
        /** Grid columns the row takes: an image (code 0, or 14 for an AI image) one, a status row the full width (0). */
        val spanCount: Int
            get() = if (code == 0 || code == 14) 1 else 0

        /** Whether the image is a network address (rather than inline data). */
        val isUrl: Boolean
            get() = URLUtil.isNetworkUrl(img)
    }
}
