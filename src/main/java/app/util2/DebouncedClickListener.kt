package app.util2

import android.view.View

abstract class DebouncedClickListener : View.OnClickListener {

    var lastClickTime = 0L

    // Ignores clicks that come within 800 ms of the last accepted one
    final override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        // The first click always passes, since lastClickTime starts at 0. Because of abs, a
        // backward clock jump also lets a click through.
        if (Math.abs(now - lastClickTime) > 800L) {
            lastClickTime = System.currentTimeMillis()
            onDebouncedClick()
        }
    }

    abstract fun onDebouncedClick()
}
