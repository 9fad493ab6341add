package ime

import android.view.View
import ime.present.Present

/** The face search result page: a present whose content view the search bar's pieces add to. */
abstract class FaceSearchPresent : Present() {
    abstract fun getContentView(): View?
}
