package com.vivo.ai.ime.operation.business_network.multi

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import app.util2.LogUtil2
import com.vivo.ai.ime.operation.R
import permission.PermissionManager2

/**
 * The multi-language keyboards' downloads: a confirmed language is downloaded after the network
 * check, at once on Wi-Fi, on a mobile network only after the user accepts the warning.
 */
class MultiModuleImpl {

    enum class NetworkType {
        MobileNet
    }

    /** Told whether the user confirmed the download of a language. */
    interface Callback {
        fun onResult(name: String, confirmed: Boolean)
    }

    /** The language that the shown warning asks about; null when none is shown. */
    private var pendingName: String? = null

    private var warnDialog: AlertDialog? = null

    fun showWarnDialog(context: Context, fileName: String, type: NetworkType) {
        warnDialog?.dismiss()
        pendingName = fileName
        warnDialog = AlertDialog.Builder(context)
            .setMessage(R.string.multi_download_msg)
            .setPositiveButton(R.string.download, CompositeClickListener(0, type, this))
            .setNegativeButton(R.string.cancel, CompositeClickListener(0, type, this))
            .setOnDismissListener(CompositeDismissListener(0, this))
            .show()
    }

    fun startDownload(fileName: String) {
        LogUtil2.logInfo(TAG, "startDownload $fileName")
        MultiDownloadHelper.Companion.InstanceHolder.instance.requestDownload(fileName, null)
    }

    companion object {
        private const val TAG = "MultiModuleImpl"

        /** The warning's buttons: download starts only on the positive one. */
        @JvmStatic
        fun handleClick(type: NetworkType, impl: MultiModuleImpl, dialog: DialogInterface, which: Int) {
            LogUtil2.logInfo(TAG, "warn dialog $type which=$which")
            val name = impl.pendingName
            if (which == DialogInterface.BUTTON_POSITIVE && name != null) {
                impl.startDownload(name)
            }
            dialog.dismiss()
        }

        @JvmStatic
        fun handleDismiss(impl: MultiModuleImpl, dialog: DialogInterface) {
            if (impl.warnDialog === dialog) {
                impl.warnDialog = null
                impl.pendingName = null
            }
        }

        /** The download question's buttons: a confirmed language goes through the network check. */
        @JvmStatic
        fun onDialogClick(callback: Callback?, module: MultiModuleImpl, name: String, context: Context, dialog: DialogInterface, which: Int) {
            val confirmed = which == DialogInterface.BUTTON_POSITIVE
            dialog.dismiss()
            if (confirmed) {
                PermissionManager2.Companion.InstanceHolder.instance.requestNetPermission(context, NetworkCheckCallback(context, module, name))
            }
            callback?.onResult(name, confirmed)
        }
    }
}
