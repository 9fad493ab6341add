package gptkit

import android.content.Context
import app.aimodel.AiModelStateHolder
import com.vivo.aisdk.mlupdate.local.MLUpdateLocalManager
import x7.DownloadListener

/** The model-update manager and the running download task, shared by every query. */
object LocalMlHolder {
    @JvmField
    var manager: MLUpdateLocalManager? = null

    @JvmField
    var task: MLUpdateLocalManager.MluUpdateTask? = null

    /** Whether a model download has been asked for in this process. */
    @JvmField
    var downloading = false

    /** The shown settings page's listener for the local model download; null while none shows. */
    @JvmField
    var pendingModelListener: DownloadListener? = null

    fun notifyDownload(context: Context, started: Boolean) {
        downloading = started
        pendingModelListener?.onDownloadChanged()
    }

    /** Offers the local model's update: the model switch dialog in its update form (type 2). */
    fun showUpdateDialog(context: Context, silent: Boolean) {
        AiModelStateHolder.service.showSysLLMSwitchDialog(context, null, 2)
    }
}
