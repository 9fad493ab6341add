package app.util2

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import ime.shared.app.core.setting.clipboard.SelectionHelper

/**
 * Tap selection in a list whose rows show a check box while picking: a tap on a row whose check
 * box ([viewId]) shows goes to [listener] with the row's position (SelectionHelper does the work).
 */
class ScrollState(context: Context, recyclerView: RecyclerView) {
    private val helper = SelectionHelper(context, recyclerView)

    var viewId: Int
        get() = helper.checkBoxId
        set(value) {
            helper.checkBoxId = value
        }

    var listener: SelectionHelper.SelectionListener?
        get() = helper.selectionListener
        set(value) {
            helper.selectionListener = value
        }
}
