package app.keyparams

import android.os.Handler
import android.os.Looper
import android.view.View

/** Key view sizing and the main-thread hand-off that the posted tasks use. */
object RefactorBaseKeyParams {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Gives the icon beside a text the size for its line count: width and height in dp. */
    @JvmStatic
    fun getImageSizeForTextView(view: View, widthDp: Int, heightDp: Int) {
        val params = view.layoutParams ?: return
        val density = view.resources.displayMetrics.density
        params.width = (widthDp * density + 0.5f).toInt()
        params.height = (heightDp * density + 0.5f).toInt()
        view.layoutParams = params
    }

    /** Runs the action on the main thread. */
    @JvmStatic
    fun post(action: () -> Unit) {
        mainHandler.post(action)
    }
}
