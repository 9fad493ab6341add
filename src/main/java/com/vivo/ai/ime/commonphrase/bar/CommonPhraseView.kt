package com.vivo.ai.ime.commonphrase.bar

import android.content.Context
import android.view.View
import android.widget.FrameLayout

/** The common phrase bar: the view that takes focus when it opens, and its close. */
class CommonPhraseView(context: Context) : FrameLayout(context) {
    var focusView: View? = null

    fun closeBar() {
        visibility = View.GONE
    }
}
