package guide

import android.content.Context
import android.view.View
import ime.present.ImeController

/**
 * The guide tips' host: hands out the view that a guide popup is shown against.
 */
class GuideManager {

    /** The input view while it is shown; else a plain view of [context]. */
    fun createAnchor(context: Context): View = ImeController.getInstance().getImeView() ?: View(context)

    companion object {
        @JvmStatic
        val instance: GuideManager? = GuideManager()
    }
}
