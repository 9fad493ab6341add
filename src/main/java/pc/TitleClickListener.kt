package pc

import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity

/** A click on a page's toolbar title, by kind: 2 scrolls the my-phrases list back to its top. */
class TitleClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            2 -> (target as MyPhrasesActivity).recyclerView?.smoothScrollToPosition(MyPhrasesActivity.DEFAULT_POSITION)
        }
    }
}
