package facemodel

import facesearch.FspInfo

/**
 * A meme search request for one page of results: the query, the index of the first image, how
 * many images and the session id of the earlier pages.
 */
class FaceSearchRequest(query: String, imgIdx: Int, imgNum: Int, sid: String) : FspInfo() {
    init {
        this.query = query
        this.imgIdx = imgIdx
        this.imgNum = imgNum
        this.sid = sid
    }

    /** Whether the page asks for AI memes too: a word on the allow list (sent as is_wl). */
    var isAddAIMeme: Boolean
        get() = isWl
        set(value) {
            isWl = value
        }
}
