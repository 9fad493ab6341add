package facemodel

/**
 * Reply of the meme search, as the server's JSON names its fields: the result code, the search id,
 * the paging counters and one page of images.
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
    )
}
