package imecore

import android.content.Context
import ime.config2.ImeToastUtils

/**
 * Shows a toast with an action link on the thread it is posted to (the main thread): the same
 * toast that callers show at once when they are already on the main thread, for 3.5 seconds.
 */
class ToastRunnable(
    private val context: Context,
    private val text: String,
    private val action: String?,
    private val listener: ImeToastUtils.SpanClickCallback?
) : Runnable {
    override fun run() {
        ImeToastUtils.showActionToast(context, text, 3500, action, listener)
    }
}
