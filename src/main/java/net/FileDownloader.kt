package net

import app.service.DownloadModule
import data.model.FileDownloadRequest
import download.DownloadCenter

/** Downloads of single files (dictionaries, packages). */
object FileDownloader {
    /** Told of one download's progress (a fraction) and of how it ended. */
    interface DownloadListener {
        fun onFailure(statusCode: Int)

        fun onProgress(percent: Float)

        fun onStop(reason: Int)

        fun onSuccess(code: Int, bytesWritten: Long, filename: String)
    }

    /** Starts each request's download; [listener] hears how each goes. */
    fun startDownloads(requests: List<FileDownloadRequest>, listener: DownloadModule.DownloadListener) {
        for (request in requests) {
            request.downloadListener = listener
            DownloadCenter.download(request, object : DownloadListener {
                override fun onFailure(statusCode: Int) = listener.onFailed(statusCode)

                override fun onProgress(percent: Float) = listener.onProgressUpdate(percent)

                override fun onStop(reason: Int) = listener.onCancelled(reason)

                override fun onSuccess(code: Int, bytesWritten: Long, filename: String) =
                    listener.onComplete(code, bytesWritten, filename)
            })
        }
    }
}
