package keyboard.render

import android.view.View

/** A task posted for a keyboard preview: type 1 redraws the view. */
class FontViewTask(val view: View, val type: Int) : Runnable {
    override fun run() {
        if (type == 1) view.invalidate()
    }
}
