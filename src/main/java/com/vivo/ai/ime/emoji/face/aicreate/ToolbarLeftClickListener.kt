package com.vivo.ai.ime.emoji.face.aicreate

import android.view.View
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.quickphrase.MyPhrasesActivity

/**
 * The left button of a toolbar in edit mode, by kind: 6 is the my-phrases page's select-all
 * button (all rows selected, or none when all were; the button then names the other action).
 */
class ToolbarLeftClickListener(private val kind: Int, private val target: Any, private val toolbar: VToolbar) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            6 -> {
                val activity = target as MyPhrasesActivity
                val adapter = activity.adapter ?: return
                val selectAll = !adapter.dataSet.all { it.selected }
                adapter.selectAll(selectAll)
                activity.selectedPhrases.clear()
                if (selectAll) {
                    activity.selectedPhrases.addAll(adapter.dataSet)
                }
                toolbar.setLeftButtonText(if (selectAll) activity.uncheckedLabel else activity.checkedLabel)
            }
        }
    }
}
