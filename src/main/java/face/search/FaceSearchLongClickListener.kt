/*
 * Handles a long press on one search result by passing the item and its current layout position to
 * the listener, then playing the default sound and vibration.
 */
package face.search

import android.view.View
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultAdapter
import com.vivo.ai.ime.module.api.skin.SkinManager
import facemodel.FaceSearchModel.FaceSearchItem

class FaceSearchLongClickListener(
    private val listener: FaceSearchResultAdapter.ItemClickListener?,
    private val item: FaceSearchItem,
    private val holder: FaceSearchResultAdapter.ViewHolder,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        listener?.onItemLongClick(item, holder.layoutPosition)
        android.support.v4.media.StringErrorHelper.playDefaultSoundAndVibrator(SkinManager.instance)
        // Returning true consumes the long press, so no ordinary click follows it.
        return true
    }
}
