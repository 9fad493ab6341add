package com.vivo.ai.ime.clipboard

import android.view.View
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDetailView

/**
 * A click on a panel's action. 12 (the only type handed in): the split words' "select all" selects
 * every word, or none when all are selected.
 */
class ClipboardActionListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 12) {
            SplitAndChoiceDetailView.toggleSelectAll(target as SplitAndChoiceDetailView)
        }
    }
}
