package d.o.a.a.y0.j0

import android.view.View
import com.vivo.ai.ime.setting.clipboard.ClipboardPagerAdapter
import com.vivo.ai.ime.setting.clipboard.ClipboardView
import ime.shared.core.common.feature.clipboard.ClipboardModel

/**
 * "Select all" in manage mode: selects every unlocked item, or clears the selection when all are
 * selected already, then redraws the pages.
 */
class ChoiceClickListener(private val clipboardView: ClipboardView) : View.OnClickListener {
    override fun onClick(v: View?) {
        val model = clipboardView.pagerAdapter.dataModel
        val select = !model.isAllSelected
        val action = if (select) ClipboardModel.SelectAction.SELECT else ClipboardModel.SelectAction.CANCEL_SELECT
        model.allItems.filter { !it.isLock && it.isSelect != select }.forEach {
            it.isSelect = select
            model.onSelectChanged(action, it)
        }
        ClipboardPagerAdapter.refreshPages(clipboardView.pagerAdapter)
    }
}
