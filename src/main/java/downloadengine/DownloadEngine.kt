package downloadengine

import com.vivo.ic.dm.DownloadInfo
import com.vivo.ic.dm.DownloadManager

/** Drives the download manager's downloads. */
class DownloadEngine {
    /** Cancels the download and drops its record. */
    fun cancel(info: DownloadInfo) {
        DownloadManager.getInstance().cancel(info.id)
    }

    object Holder {
        @JvmField
        val instance = DownloadEngine()
    }
}
