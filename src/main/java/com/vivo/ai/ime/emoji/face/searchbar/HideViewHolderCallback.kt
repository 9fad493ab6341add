/*
 * Loading callback that hides the given view holder's progress bar and does nothing when the
 * holder has none.
 */
package com.vivo.ai.ime.emoji.face.searchbar

import android.view.View
import memeimage.LoadingCallback

class HideViewHolderCallback(val viewHolder: FaceSearchResultAdapter.ViewHolder) : LoadingCallback {
    override fun hideLoading() {
        viewHolder.progressBar?.visibility = View.GONE
    }

}
