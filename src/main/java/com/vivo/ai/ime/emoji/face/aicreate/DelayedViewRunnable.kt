/*
 * When run, mode 0 makes a non-null view clickable again; any other mode refreshes the view's
 * decor through DialogUtils.
 */
package com.vivo.ai.ime.emoji.face.aicreate

import android.view.View
import app.util2.DialogUtils

class DelayedViewRunnable:Runnable{
    private val mode:Int
    private val view:View?
    constructor(mode: Int, view: View?) {
        this.mode = mode
        this.view = view
    }

    override fun run() {
        when(mode){
            0 -> {
                view?.isClickable = true
            }
            else -> {
                // Non-zero modes need a non-null view, because the !! throws on null.
                DialogUtils.refreshDecorView(view!!)
            }
        }
    }
}
