/*
 * Reacts to keys for a layout chosen by type: 0 is a SplitAndChoiceGuideDialog, 1 a
 * KbLayoutChoiceView and anything else a SkinGuideView. The layout passed in must be that class or
 * the cast throws. Back and Home react only on their first press (repeatCount 0), while Menu on
 * the skin guide reacts on every repeat. It always returns false, so the dialog still runs its own
 * key handling.
 */
package com.vivo.ai.ime.splitchoice.view

import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.LinearLayout
import layoutswitch.LayoutClickTask
import com.vivo.ai.ime.keyboardswitch.KbLayoutChoiceView
import com.vivo.ai.ime.ui.panel.view.SkinGuideView

class KeyListener(

    private val layout: LinearLayout,

    private val type: Int

): DialogInterface.OnKeyListener{

    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, keyEvent: KeyEvent): Boolean {

        when (type) {

            0 -> {
                val layout = this.layout as SplitAndChoiceGuideDialog;

                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.repeatCount == 0) {

                    layout.dismissDialog()

                }
            }

            1 -> {
                val layout = this.layout as KbLayoutChoiceView

                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.repeatCount == 0 || keyCode == KeyEvent.KEYCODE_HOME && keyEvent.repeatCount == 0) {

                    // Back or Home schedules a LayoutClickTask on the layout 200 ms later instead
                    // of acting inside the key callback.
                    layout.postDelayed(LayoutClickTask(layout, 1), 200)

                }

            }

            else -> {
                val layout = this.layout as SkinGuideView

                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.repeatCount == 0) {

                    SkinGuideView.listener.invoke()

                } else if (keyCode == KeyEvent.KEYCODE_HOME && keyEvent.repeatCount == 0 || keyCode == KeyEvent.KEYCODE_MENU) {

                    layout.guideShown = true

                    if (layout.dialog?.isShowing == true) {

                        layout.dialog?.dismiss()

                        layout.dialog = null

                    }

                }
            }

        }

        return false

    }

}
