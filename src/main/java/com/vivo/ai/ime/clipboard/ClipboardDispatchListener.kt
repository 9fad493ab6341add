package com.vivo.ai.ime.clipboard

import android.view.View
import app.util2.ViewUtils
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchView
import ime.present.PresentManager

/**
 * Click listener shared by several views; [type] picks the action and [target] is the object it
 * acts on. 26: the face search bar's action button searches for the typed text when it shows
 * "search", and otherwise closes the search bar and returns to the face keyboard.
 */
class ClipboardDispatchListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            26 -> {
                val searchView = target as FaceSearchView
                // Read before clearing focus, which turns the button back to "close".
                val search = searchView.actionButton.isSelected
                searchView.searchEditView.clearFocus()
                if (search) {
                    // Present 36 is the face search result page.
                    PresentManager.instance.showByPush(36, 2)
                } else {
                    ViewUtils.removeFromParent(searchView)
                    PresentManager.instance.showByToolBar(9)
                }
            }
        }
    }
}
