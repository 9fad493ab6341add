package presenter

import android.view.View
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import ime.FaceSearchPresent

/**
 * The face search result page (present 36): each start of input makes a result view for the
 * search bar's text, which loads its results itself.
 */
class FaceSearchPresenter : FaceSearchPresent() {
    private var resultView: FaceSearchResultView? = null

    override fun getPresentType(): Int = 36

    override fun onStartInput() {
        resultView = FaceSearchResultView(context).also { setContentView(it) }
    }

    override fun onDestroy() {
        resultView = null
    }

    override fun getContentView(): View? = resultView
}
