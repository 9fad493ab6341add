/*
 * Downloads, cancels and deletes multi-language keyboards, and keeps each one's enable flag in
 * MMKV. downloadKeyboard and onDialogClick go through the network permission check. The
 * mobile-network warning stores the language in pendingName so that handleClick can start it.
 * startDownload hands the language to the download helper with one shared callback, which passes
 * progress and results to every listener and turns on a language that was asked for with
 * autoTurnOn.
 */
package com.vivo.ai.ime.operation.business_network.multi

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import app.service.DownloadStatus
import app.service.KeyboardDownloadService
import app.service.SubTypeDownloadListener
import app.storage.MmkvStore
import app.util2.LogUtil2
import com.vivo.ai.ime.module.api.operation.multi.MultiDownloadInfo
import com.vivo.ai.ime.operation.R
import com.xiaojinzi.component.anno.ServiceAnno
import ime.config2.ImeToastUtils
import permission.PermissionApi
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The multi-language keyboards' downloads: a confirmed language is downloaded after the network
 * check, at once on Wi-Fi, on a mobile network only after the user accepts the warning. The
 * keyboard download service: the listeners hear a download's start, progress and end, and a
 * delete (as onDownloadError); a downloaded keyboard is available once it is enabled.
 */
@ServiceAnno(KeyboardDownloadService::class, singleTon = true)
class MultiModuleImpl : KeyboardDownloadService {

    enum class NetworkType {
        MobileNet
    }

    /** Told whether the user confirmed the download of a language. */
    interface Callback {
        fun onResult(name: String, confirmed: Boolean)
    }

    /** The language that the shown warning asks about; null when none is shown. */
    private var pendingName: String? = null

    /**
     * dismissWarnDialog dismisses this dialog but leaves the field set; only handleDismiss, given
     * this same dialog object, sets it and pendingName back to null.
     */
    private var warnDialog: AlertDialog? = null

    /**
     * Kept so that dismissWarnDialog can close an open delete confirmation; the confirm button
     * leaves the field set.
     */
    private var deleteDialog: AlertDialog? = null

    /**
     * Adding the same listener twice keeps one entry, and notifying works on a snapshot, so a
     * listener may remove itself while it is being notified.
     */
    private val listeners = CopyOnWriteArraySet<SubTypeDownloadListener>()

    /** The languages to enable as soon as their download ends. */
    private val turnOnWhenDone = ConcurrentHashMap.newKeySet<String>()

    private val helper get() = MultiDownloadHelper.Companion.InstanceHolder.instance

    /**
     * Shared by startDownload and updateKeyboards. A finished or failed download reaches listeners
     * through onDownloadStart with a SUCCESS or FAILED status, not through a separate end method.
     */
    private val downloadCallback = object : MultiDownloadHelper.DownloadCallback {
        override fun onSuccess(fileName: String) {
            // remove returns true only if autoTurnOn was asked for this name, so a download
            // started with autoTurnOn=false is never enabled here, and a second success does not
            // enable it again.
            if (turnOnWhenDone.remove(fileName)) {
                setEnable(fileName, true)
            }
            listeners.forEach { it.onDownloadStart(fileName, DownloadStatus.SUCCESS) }
        }

        override fun onProgress(fileName: String, ratio: Float) {
            listeners.forEach { it.onDownloadProgress(fileName, ratio) }
        }

        override fun onError(fileName: String) {
            // Dropping the name here keeps a later, separate successful download of it from being
            // enabled automatically.
            turnOnWhenDone.remove(fileName)
            listeners.forEach { it.onDownloadStart(fileName, DownloadStatus.FAILED) }
        }
    }

    /**
     * The helper must have a file path and the flag at key_multi_enable_ plus the subtype must be
     * set; a keyboard that is downloaded but was never enabled is not available.
     */
    override fun isAvailable(subType: String): Boolean = isDownloaded(subType) && isEnable(subType)

    override fun isEnable(subType: String): Boolean = MmkvStore.getInstance().getBoolean(K_ENABLE + subType, false)

    override fun setEnable(subType: String, enable: Boolean) {
        MmkvStore.getInstance().putBoolean(K_ENABLE + subType, enable)
    }

    override fun isDownloaded(subType: String): Boolean = helper.getInfo(subType)?.filePath != null

    override fun getInfo(subType: String): MultiDownloadInfo? = helper.getInfo(subType)

    override fun addListener(listener: SubTypeDownloadListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: SubTypeDownloadListener) {
        listeners.remove(listener)
    }

    override fun downloadKeyboard(mContext: Context, subType: String, autoTurnOn: Boolean, listener: SubTypeDownloadListener?) {
        // The listener stays registered after this download ends, until removeListener is called.
        listener?.let { listeners.add(it) }
        if (autoTurnOn) {
            turnOnWhenDone.add(subType)
        }
        PermissionApi.Companion.InstanceHolder.instance.requestNetPermission(mContext, NetworkCheckCallback(mContext, this, subType))
    }

    override fun deleteKeyboard(mContext: Context, subType: String, dismissWarnDialog: Boolean) {
        if (dismissWarnDialog) {
            dismissWarnDialog()
        }
        deleteDialog = AlertDialog.Builder(mContext)
            .setTitle(R.string.multi_delete_title)
            .setMessage(R.string.multi_delete_msg)
            .setPositiveButton(R.string.multi_delete) { dialog, _ ->
                helper.delete(subType)
                // Clearing the flag means that downloading this language again leaves it
                // unavailable unless that download asks for autoTurnOn or setEnable is called.
                setEnable(subType, false)
                listeners.forEach { it.onDownloadError(subType) }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Downloads again the languages that are here and whose file the server now lists elsewhere. */
    override fun updateKeyboards() {
        helper.requestDownload(null, downloadCallback)
    }

    /**
     * CANCEL and null show no toast.
     */
    override fun showToast(context: Context, status: DownloadStatus?) {
        when (status) {
            DownloadStatus.SUCCESS -> ImeToastUtils.showToastResource(R.string.multi_download_success, context)
            DownloadStatus.FAILED -> ImeToastUtils.showToastResource(R.string.multi_download_server_error, context)
            else -> {}
        }
    }

    override fun cancelDownload(subType: String) {
        // Dropped even when nothing was running; listeners hear CANCEL only when the helper
        // reports that it stopped a download.
        turnOnWhenDone.remove(subType)
        if (helper.cancelDownload(subType)) {
            listeners.forEach { it.onDownloadStart(subType, DownloadStatus.CANCEL) }
        }
    }

    override fun dismissWarnDialog() {
        warnDialog?.dismiss()
        deleteDialog?.dismiss()
        deleteDialog = null
    }

    fun showWarnDialog(context: Context, fileName: String, type: NetworkType) {
        // The old warning is closed before pendingName is overwritten; the identity check in
        // handleDismiss keeps a late dismiss of the replaced dialog from clearing the new
        // language.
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
        // Listeners get the id before the request, so the progress they hear afterwards can be
        // matched to this language.
        listeners.forEach { it.setId(fileName) }
        helper.requestDownload(fileName, downloadCallback)
    }

    companion object {
        private const val TAG = "MultiModuleImpl"
        private const val K_ENABLE = "key_multi_enable_"

        /** The warning's buttons: download starts only on the positive one. */
        @JvmStatic
        fun handleClick(type: NetworkType, impl: MultiModuleImpl, dialog: DialogInterface, which: Int) {
            LogUtil2.logInfo(TAG, "warn dialog $type which=$which")
            val name = impl.pendingName
            // A negative click, or a click after pendingName was cleared, starts nothing; the
            // dialog is dismissed either way.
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
            // The dialog closes before the permission request. The callback hears the choice at
            // once, even when the user declined, not when the download ends.
            val confirmed = which == DialogInterface.BUTTON_POSITIVE
            dialog.dismiss()
            if (confirmed) {
                PermissionApi.Companion.InstanceHolder.instance.requestNetPermission(context, NetworkCheckCallback(context, module, name))
            }
            callback?.onResult(name, confirmed)
        }
    }
}
