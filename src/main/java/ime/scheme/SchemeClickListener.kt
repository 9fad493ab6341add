/*
 * On click, looks up the item at the position captured at construction in the adapter's
 * schemeItems and passes it to selectScheme.
 */
package ime.scheme

import android.view.View
import com.vivo.ai.ime.setting.adapter.SchemeRecyclerAdapter

class SchemeClickListener(
    private val adapter: SchemeRecyclerAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.selectScheme(adapter.schemeItems[position])
    }
}
