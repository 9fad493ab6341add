package layoutswitch

import com.vivo.ai.ime.keyboardswitch.KbLayoutChoiceView

/**
 * Closes the keyboard layout choice once a layout is picked (type 0) or back or home is pressed
 * (type 1); posted a moment later so the choice shows first.
 */
class LayoutClickTask(private val view: KbLayoutChoiceView, val type: Int) : Runnable {
    override fun run() {
        view.dismissDialog()
    }
}
