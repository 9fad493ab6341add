package app.util2

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import java.lang.ref.WeakReference

/** The keyboard's dialogs: the ones showing, shown above the input window, dismissed safely. */
object DialogUtils {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** The dialogs shown through beforeShow that are not dismissed yet. */
    @JvmField
    val dialogs = ArrayList<WeakReference<Dialog>>()

    /** Lets the dialog stand above the keyboard without taking the editor's input. */
    @JvmStatic
    fun changeFlagDialog(dialog: Dialog?) {
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    /** Once shown, the dialog does not dim the app behind it. */
    @JvmStatic
    fun changeFlagOnShowInBack(dialog: Dialog?) {
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    @JvmStatic
    fun beforeShow(dialog: Dialog?) {
        dialog ?: return
        changeFlagDialog(dialog)
        dialogs.add(WeakReference(dialog))
    }

    @JvmStatic
    fun afterShow(dialog: Dialog?) = changeFlagOnShowInBack(dialog)

    @JvmStatic
    fun dismiss(dialog: Dialog?) {
        dialog ?: return
        dialogs.removeAll { it.get() == null || it.get() === dialog }
        if (dialog.isShowing) {
            try {
                dialog.dismiss()
            } catch (e: IllegalArgumentException) {
                LogUtil2.logWarning("DialogUtils", "dismiss: window already gone")
            }
        }
    }

    /** Lays out and draws the dialog's window again. */
    @JvmStatic
    fun refreshDecorView(view: View) {
        view.rootView.requestLayout()
        view.rootView.invalidate()
    }
}
