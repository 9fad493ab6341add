package d.o.a.a.y0.f0

import android.view.View
import com.vivo.ai.ime.setting.adapter.SkinAdapter
import com.vivo.ai.ime.setting.bean.SkinItem

/** A tap on a skin card of the mechanical skin list: the skin is selected and the page acts on it, as the user's choice. */
class SkinClickListener(
    private val adapter: SkinAdapter,
    private val holder: SkinAdapter.SkinHolder,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val position = holder.bindingAdapterPosition
        val item = adapter.dataList.getOrNull(position) ?: return
        if (item is SkinItem && !item.isSelectable) {
            return
        }
        if (item is SkinItem) {
            // The tapped card becomes the selected one; a second tap on it chooses it again.
            item.isReselected = item.isSelected
            adapter.dataList.filterIsInstance<SkinItem>().forEach { it.isSelected = it === item }
            adapter.selectedItem = item
        }
        holder.listener?.onSkinAction(item, true, position)
    }
}
