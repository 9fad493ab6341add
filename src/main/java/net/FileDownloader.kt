package net

/** Downloads of single files (dictionaries, packages). */
object FileDownloader {
    /** Told of one download's progress (a fraction) and of how it ended. */
    interface DownloadListener {
        fun onFailure(statusCode: Int)

        fun onProgress(percent: Float)

        fun onStop(reason: Int)

        fun onSuccess(url: Int, bytesWritten: Long, filename: String)
    }
}
