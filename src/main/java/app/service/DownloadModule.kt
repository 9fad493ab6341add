package app.service

import data.model.FileDownloadRequest

/**
 * 文件下载服务: starts file downloads, tells the listener how each ends, and removes finished
 * downloads by URL or by group.
 */
interface DownloadModule {
    /** The group a download belongs to; its name is the request's mainType. */
    enum class MainType { MULTI }

    /** Told of a download's progress (a fraction) and of how it ended. */
    interface DownloadListener {
        fun onComplete(code: Int, length: Long, filePath: String)

        fun onFailed(code: Int)

        fun onProgressUpdate(ratio: Float)

        fun onCancelled(code: Int)
    }

    /** The same events under the names a lexicon download's callback gives them. */
    interface Callback {
        fun onError(errorCode: Int)

        fun onProgress(value: Float)

        fun onComplete(status: Int, downloadId: Long, file: String?)

        fun onCancel(cancelCode: Int)
    }

    /** Removes the download manager's entries for [url]. */
    fun delete(url: String)

    /** Removes what downloads of [mainType] for [subType] left. */
    fun deleteAll(mainType: MainType, subType: String)

    fun start(fileDownloadRequests: List<FileDownloadRequest>, listener: DownloadListener)
}
