package lexicon.task

import android.view.MotionEvent
import android.view.View

/** Set on the lexicon page's scroll view while its list is empty: the empty page takes the touches and does not scroll. */
class EmptyAreaTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
