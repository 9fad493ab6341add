package app.view

import android.view.View
import app.util2.UiUtils

/**
 * Runs one small task on [view] with [value], selected by [kind]: 5 sets the view's night mode to
 * value.
 */
class ViewDispatchRunnable(val view: View, val value: Int, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> UiUtils.setViewNightMode(value, view)
        }
    }
}
