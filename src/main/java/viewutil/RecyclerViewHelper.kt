package viewutil

import android.content.Context
import android.view.View

/**
 * Common set-up of the scrolling lists and panes of the keyboard panels: they scroll without the
 * over-scroll glow, which would draw over the keyboard's own background.
 */
object RecyclerViewHelper {
    @JvmStatic
    fun setup(context: Context, view: View?) {
        view?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    @JvmStatic
    fun initRecyclerView(context: Context, view: View?) {
        setup(context, view)
    }
}
