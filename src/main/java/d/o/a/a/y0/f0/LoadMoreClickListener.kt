package d.o.a.a.y0.f0

import android.view.View
import com.vivo.ai.ime.setting.adapter.SkinAdapter

/** A tap on the "load more" card at the end of the mechanical skin list: the page loads more skins. */
class LoadMoreClickListener(private val holder: SkinAdapter.LoadMoreHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.listener?.onSkinAction(holder.item, true, holder.bindingAdapterPosition)
    }
}
