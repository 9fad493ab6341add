/*
 * Builds a ProgressDialog themed with a platform style looked up by name, or with a fixed theme id
 * when that lookup fails, and offers a dismissal that tolerates errors. showDialogTime records
 * when this object was created, in epoch milliseconds.
 */
package com.vivo.ai.ime.setting.view.mechanicalskin

import android.app.ProgressDialog
import android.content.Context
import android.widget.LinearLayout

import com.vivo.ai.ime.util.Logger

class SkinRequestLoadingDialog(context: Context) : LinearLayout(context) {

    var showDialogTime: Long = 0
    val progressDialog: ProgressDialog

    init {
        showDialogTime = System.currentTimeMillis()
        // The name carries its own package and type; getIdentifier returns 0 when no such resource
        // exists, which selects the fallback below.
        val identifier =
            context.resources.getIdentifier(
                "vivo:style/Theme.Vigour.Light.Dialog.Alert.Slide.ProgressDialog",
                "null",
                context.applicationContext.packageName
            )
        progressDialog = if (identifier > 0) {
            ProgressDialog(context, identifier)
        } else {
            ProgressDialog(context, 0x030F0004)
        }
    }

    fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing) {
            // A failed dismiss is logged rather than thrown to the caller.
            try {
                progressDialog.dismiss()
            } catch (e: Exception) {
                Logger.error("SkinQuitTipDialog", "progressDialog.dismiss fail:$e")
            }
        }
    }
}
