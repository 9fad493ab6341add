package com.vivo.ai.ime.clipboard

import android.view.View
import com.vivo.ai.ime.splitchoice.view.SplitAndChoiceGuideDialog

/**
 * A button that closes the dialog it sits on. 13 (the only type handed in): the split and choice
 * guide's "got it" button.
 */
class DismissClickListener(private val type: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (type == 13) {
            (target as SplitAndChoiceGuideDialog).dismissDialog()
        }
    }
}
