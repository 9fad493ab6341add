package impl.ime.app.core.symbol.pool

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Holders inflated ahead of need: count items of layoutRes, made by creator, for one parent class,
 * context and skin version; the adapter hands them out in order from index.
 */
class ViewHolderPool<T : RecyclerView.ViewHolder>(
    val layoutRes: Int,
    val count: Int,
    val creator: (Context, View) -> T
) {
    val items = ArrayList<T>()
    var index = 0
    var parent: ViewGroup? = null
    var cacheKey: Context? = null
    var version = 0
}
