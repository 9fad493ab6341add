/*
 * Routes adapter item events back into FaceSearchResultView: a retry reloads results, a tap sends
 * the image through loadMemeImage, and a long press opens a MemeDetailView preview whose send
 * action does the same as a tap.
 */
package com.vivo.ai.ime.emoji.face.searchbar

import android.view.ViewGroup
import com.vivo.ai.ime.emoji.face.view.MemeDetailView
import com.vivo.ai.ime.kb.emoji.R
import facemodel.FaceSearchModel.FaceSearchItem
import face.FaceInputHolder
import memeimage.ImageLoader

class SearchResultClickListener(val resultView: FaceSearchResultView) : FaceSearchResultAdapter.ItemClickListener {

    override fun onRetry() {
        resultView.loadSearchResults()
    }

    override fun onItemClick(item: FaceSearchItem, position: Int) {
        resultView.loadMemeImage(item, position)
    }

    override fun onItemLongClick(
        item: FaceSearchItem,
        position: Int
    ) {
        val view = MemeDetailView(resultView.context,
            object : MemeDetailView.SendCallback {
                override fun onSend() {
                    resultView.loadMemeImage(item, position)
                }
            })
        // Only code 14 picks the AI label here, while loadMemeImage also requires a URL image.
        val isAiMeme = item.code == 14
        view.fromView.let {
            if (isAiMeme) {
                it.setText(R.string.meme_image_from_ai_create)
            } else {
                it.setText(R.string.meme_image_from)
            }
        }
        ImageLoader.loadImage(
            resultView.context,
            view.iconView,
            item.img,
            isAiMeme,
            null, 40
        )

        // The preview is added to the search presenter's content view only if that view is a
        // ViewGroup; with no presenter or no view, nothing is shown.
        FaceInputHolder.instance.getFaceSearchPresent()?.getContentView()?.also {
            if (it is ViewGroup) {
                it.addView(view)
            }
        }
    }

}
