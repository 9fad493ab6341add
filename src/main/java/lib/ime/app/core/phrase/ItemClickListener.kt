package lib.ime.app.core.phrase

import android.view.View
import com.vivo.ai.ime.quickphrase.MyPhrasesEditAdapter

/** A tap on a phrase row: handed to the adapter's item listener with the row's position. */
class ItemClickListener(
    private val adapter: MyPhrasesEditAdapter,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.itemclicklistener?.onItemClick(v, position)
    }
}
