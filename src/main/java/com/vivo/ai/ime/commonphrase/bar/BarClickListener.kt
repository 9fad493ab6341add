package com.vivo.ai.ime.commonphrase.bar

import android.view.View
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceDetailView

/**
 * A click on a title bar's button. 10 (the only type handed in): the split words' back button
 * commits the selected words and goes back.
 */
class BarClickListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 10) {
            (target as SplitAndChoiceDetailView).commitSelection()
        }
    }
}
