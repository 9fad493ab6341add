package ao

import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity
import scroll.NestedScrollCallback

/** A page's spring-scroll layout, by kind: 10 is the my-phrases page, whose toolbar blur follows the list. */
class NestedScrollListener(private val kind: Int, private val target: Any) : NestedScrollCallback {
    override fun OnFlingOverScrollStart() {
    }

    override fun OnFlingOverScrollEnd() {
    }

    override fun OnUserInterruptScroll() {
    }

    override fun OnScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (kind == 10) {
            val activity = target as MyPhrasesActivity
            activity.blurHelper.updateBlur(activity.recyclerView, activity.mToolBar, activity)
        }
    }

    override fun OnTransContent(offset: Float) {
    }
}
