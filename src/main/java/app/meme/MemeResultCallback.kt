package app.meme

import facemodel.FaceSearchModel

/**
 * Receives the meme search reply; a failure arrives as an empty model.
 */
fun interface MemeResultCallback {
    fun onSearchResult(result: FaceSearchModel?)
}
