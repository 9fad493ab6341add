package presenter

import android.view.View
import app.util2.ViewUtils
import com.vivo.ai.ime.emoji.face.searchbar.FaceSearchResultView
import ime.FaceSearchPresent
import ime.config2.ImeViewManagerApi

/**
 * The face search result page (present 36): each start of input makes a result view for the
 * search bar's text, as tall as the keyboard's input area, which loads its results itself.
 */
class FaceSearchPresenter : FaceSearchPresent() {
    private var resultView: FaceSearchResultView? = null

    override fun getPresentType(): Int = 36

    override fun onStartInput() {
        resultView = FaceSearchResultView(context).also {
            setContentView(it)
            ViewUtils.setHeight(it, ImeViewManagerApi.getInstance().config.inputHeight)
        }
    }

    override fun onDestroy() {
        resultView = null
    }

    override fun getContentView(): View? = resultView
}
