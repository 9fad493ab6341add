/*
 * Routes a dialog button click to one of three handlers chosen by kind, casting first and second
 * to whatever that handler needs. Kind 0 goes to MultiModuleImpl.handleClick, kind 1 runs a view
 * click listener and then shows the upgrade dialog, and any other value closes ConfirmDialog.
 */
package com.vivo.ai.ime.operation.business_network.multi

import android.content.DialogInterface
import android.view.View
import com.vivo.upgradelibrary.UpgrageModleHelper
import ui.ConfirmDialog

class CompositeClickListener(private val kind: Int, private val first: Any?, private val second: Any) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    when (kind) {
      0 -> {
        MultiModuleImpl.handleClick(
          first as MultiModuleImpl.NetworkType, second as MultiModuleImpl, dialog, which
        )
      }

      1 -> {
        (first as View.OnClickListener).onClick(second as View)
        dialog.dismiss()
        UpgrageModleHelper.getInstance().showDialog()
      }

      else -> {
        val second = second as ConfirmDialog
        if (ConfirmDialog.dialog?.isShowing == true) {
          try {
            ConfirmDialog.dialog?.dismiss()
          } catch (e: Exception) {
          }
        }
        // The shared static reference is cleared even when dismiss threw, so later isShowing
        // checks find no dialog.
        ConfirmDialog.dialog = null
        val first = first as ConfirmDialog.DismissCallback?
        first?.onDismiss()
        second.dismissWith(1)
      }
    }
  }
}
