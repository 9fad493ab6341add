/*
 * Only setupWindow does the work, and each other method here passes its arguments straight to it.
 * It takes the token of the input method service's window, which makes the dialog an attached
 * dialog of that window, and it never reads the context argument.
 */
package ui.dialog

import android.content.Context
import android.view.Window
import android.view.WindowManager
import ime.present.ImeController

/**
 * Puts a dialog's window over the input method's own window, so that a dialog opened from the
 * keyboard shows above the app being typed into.
 */
object DialogWindowHelper {
    @JvmStatic
    fun setupWindow(context: Context?, window: Window?) {
        window ?: return
        // If any link in this chain is null, the token is null. The window then keeps its own
        // token and type, but it still gets the flag below.
        val token = ImeController.getInstance().getInputMethodService()?.window?.window?.attributes?.token
        val attributes = window.attributes
        if (token != null) {
            attributes.token = token
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
        }
        window.attributes = attributes
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    @JvmStatic
    fun adjustWindow(context: Context?, window: Window?) = setupWindow(context, window)

    @JvmStatic
    fun applyWindowStyle(context: Context?, window: Window?) = setupWindow(context, window)

    @JvmStatic
    fun applyWindow(context: Context?, window: Window?) = setupWindow(context, window)

    @JvmStatic
    fun applyStyle(context: Context?, window: Window?) = setupWindow(context, window)

    @JvmStatic
    fun setSystemDialogType(context: Context?, window: Window?) = setupWindow(context, window)
}
