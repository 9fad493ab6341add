package app.cleanup

import android.os.Handler
import popup.ComposingPopupHolder

/** Closes the composing popup that stayed open while the keyboard was away. */
class PopupReleaseTask(handler: Handler, delayTime: Long) : ReleaseTask(handler, delayTime) {
    override fun doTask() {
        ComposingPopupHolder.instance.dismiss()
    }
}
