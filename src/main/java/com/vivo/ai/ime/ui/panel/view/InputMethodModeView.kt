/*
 * LinearLayout implementing OnClickListener with an empty onClick and a defaultMode constant of 0.
 */
package com.vivo.ai.ime.ui.panel.view

import android.view.View
import android.widget.LinearLayout

class InputMethodModeView protected constructor() : LinearLayout(null),
    View.OnClickListener {
    override fun onClick(v: View?) {

    }
    companion object{
        const val defaultMode = 0

    }
}
