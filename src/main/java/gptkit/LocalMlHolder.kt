package gptkit

import android.content.Context
import com.vivo.aisdk.mlupdate.local.MLUpdateLocalManager

/** The model-update manager and the running download task, shared by every query. */
object LocalMlHolder {
    @JvmField
    var manager: MLUpdateLocalManager? = null

    @JvmField
    var task: MLUpdateLocalManager.MluUpdateTask? = null

    /** Whether a model download has been asked for in this process. */
    @JvmField
    var downloading = false

    fun notifyDownload(context: Context, started: Boolean) {
        downloading = started
    }
}
