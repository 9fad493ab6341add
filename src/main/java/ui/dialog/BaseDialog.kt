package ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

/**
 * Builds the input method's dialogs: a title, a message or a content view, and two buttons. A
 * button's listener that returns true keeps the dialog open. create() (or build()) makes the
 * dialog, whose window setupWindow puts over the input method's window.
 */
open class BaseDialog @JvmOverloads constructor(val context: Context?, private val themeResId: Int = 0) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    private var contentView: View? = null
    private var positiveText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveAction: ((BaseDialog?, Int) -> Boolean)? = null
    private var negativeAction: ((BaseDialog?, Int) -> Boolean)? = null
    private var dismissAction: DialogInterface.OnDismissListener? = null
    private var neutralText: CharSequence? = null
    private var neutralListener: DialogInterface.OnClickListener? = null
    private var cancelAction: DialogInterface.OnCancelListener? = null
    private var showAction: DialogInterface.OnShowListener? = null

    /** The dialog that create() made, until it is dismissed. */
    var dialog: Dialog? = null
        private set

    private fun text(resId: Int): CharSequence = context!!.getString(resId)

    fun setTitle(resId: Int) = apply { title = text(resId) }

    fun setTitle(text: CharSequence?) = apply { title = text }

    fun setMessage(resId: Int) = apply { message = text(resId) }

    fun setMessageText(text: CharSequence?) = apply { message = text }

    fun setView(view: View?) = apply { contentView = view }

    fun setContentView(view: View?) = apply { contentView = view }

    fun setDismissAction(listener: DialogInterface.OnDismissListener?) = apply { dismissAction = listener }

    fun setPositiveButton(text: CharSequence?, action: (BaseDialog?, Int) -> Boolean) = apply {
        positiveText = text
        positiveAction = action
    }

    fun setPositiveButton(resId: Int, action: (BaseDialog?, Int) -> Boolean) = setPositiveButton(text(resId), action)

    fun setPositiveButton(resId: Int, listener: DialogInterface.OnClickListener?) =
        setPositiveButton(text(resId)) { _, which -> listener?.onClick(dialog, which); false }

    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) =
        setPositiveButton(text) { _, which -> listener?.onClick(dialog, which); false }

    fun setNegativeButton(text: CharSequence?, action: (BaseDialog?, Int) -> Boolean) = apply {
        negativeText = text
        negativeAction = action
    }

    fun setNegativeButton(resId: Int, action: (BaseDialog?, Int) -> Boolean) = setNegativeButton(text(resId), action)

    fun setNegativeButton(resId: Int, listener: DialogInterface.OnClickListener?) =
        setNegativeButton(text(resId)) { _, which -> listener?.onClick(dialog, which); false }

    /** A third button; its listener runs and the dialog closes. */
    fun setNeutralButton(resId: Int, listener: DialogInterface.OnClickListener?) = apply {
        neutralText = text(resId)
        neutralListener = listener
    }

    /** Runs when the dialog is cancelled (back key or a touch outside). */
    fun setCancelAction(listener: DialogInterface.OnCancelListener?) = apply { cancelAction = listener }

    /** Told when the dialog shows, after its buttons are bound. */
    fun setCallback(listener: DialogInterface.OnShowListener?) = apply { showAction = listener }

    fun build(): Dialog = create()

    /** Makes the dialog; its buttons run their actions and close it unless an action returns true. */
    fun create(): Dialog {
        val context = context!!
        val builder = if (themeResId > 0) AlertDialog.Builder(context, themeResId) else AlertDialog.Builder(context)
        title?.let { builder.setTitle(it) }
        message?.let { builder.setMessage(it) }
        contentView?.let {
            (it.parent as? android.view.ViewGroup)?.removeView(it)
            builder.setView(it)
        }
        positiveText?.let { builder.setPositiveButton(it, null) }
        negativeText?.let { builder.setNegativeButton(it, null) }
        neutralText?.let { builder.setNeutralButton(it, neutralListener) }
        cancelAction?.let { builder.setOnCancelListener(it) }
        val created = builder.create()
        created.setOnShowListener {
            bindButton(created, DialogInterface.BUTTON_POSITIVE, positiveAction)
            bindButton(created, DialogInterface.BUTTON_NEGATIVE, negativeAction)
            showAction?.onShow(it)
        }
        created.setOnDismissListener {
            dismissAction?.onDismiss(it)
            dialog = null
        }
        DialogWindowHelper.setupWindow(context, created.window)
        dialog = created
        return created
    }

    private fun bindButton(created: AlertDialog, which: Int, action: ((BaseDialog?, Int) -> Boolean)?) {
        created.getButton(which)?.setOnClickListener {
            if (action?.invoke(this, which) != true) {
                created.dismiss()
            }
        }
    }
}
