package viewutil

import android.view.View

/** Fades the view out (alpha to 0 over 200 ms): beforeRun runs first, endRun once the fade ends; the alpha is restored then. */
fun View.fadeOutLayout(beforeRun: (() -> Unit)?, endRun: (() -> Unit)?) {
    beforeRun?.invoke()
    animate().cancel()
    animate().alpha(0f).setDuration(200).withEndAction {
        endRun?.invoke()
        alpha = 1f
    }.start()
}
