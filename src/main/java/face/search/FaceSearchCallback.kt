/*
 * Receives the ready path of one search result's image and posts a MemeSearchRunnable to the
 * result list, so committing and reporting happen later on the UI thread.
 */
package face.search

import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import imagepath.ImagePathCallback
import facemodel.FaceSearchModel.FaceSearchItem

class FaceSearchCallback(
    private val view: FaceSearchResultView,
    private val imageBean: FaceSearchItem,
    private val sendContent: Boolean,
    private val position: Int,
) : ImagePathCallback {

    override fun onPathReady(path: String, isLongPressImg: Boolean, showSearchView: Boolean) {
        view.recyclerView.post(MemeSearchRunnable(view, isLongPressImg, showSearchView, path, imageBean, sendContent, position))
    }

}
