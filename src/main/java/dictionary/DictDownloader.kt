/*
 * Waits for one dictionary file download and turns the asynchronous DownloadCenter callbacks into
 * a direct return value: the downloaded file name on success, or null. A one-count latch joins the
 * two sides. Success, failure or stop stores the result and releases the latch. The calling thread
 * blocks on the latch for up to three minutes. Progress is passed on to the request's own handler,
 * and queued handler work for the request is cleared once the wait ends.
 */
package dictionary

import android.os.Bundle
import android.os.Message
import app.util2.LogUtil2
import data.model.FileDownloadRequest
import download.DownloadCenter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import net.FileDownloader

/**
 * 同步下载词库, 3分钟没回调，返回失败
 */
object DictDownloader {
    /**
     * @return 如果下载成功，则返回下载的文件；如果下载失败或超时，则返回 null
     */
    fun downloadDict(request: FileDownloadRequest): String? {
        // Only onSuccess sets this to a file name. Failure, stop and timeout all leave or reset it
        // to null.
        var downloadedFile: String? = null
        // A count of one means the first terminal callback (success, failure or stop) wakes the
        // waiting caller.
        val latch = CountDownLatch(1)
        DownloadCenter.download(
            request,
            object : FileDownloader.DownloadListener {
                override fun onFailure(statusCode: Int) {
                    downloadedFile = null
                    latch.countDown()
                }

                override fun onProgress(percent: Float) {
                    // Each progress value goes out as a message with what 2 and the float under
                    // "ratio". If the request has no handler, nothing is sent.
                    val downloadHandler = request.downloadHandler
                    val message: Message? = downloadHandler?.obtainMessage()
                    message?.what = 2

                    val bundle = Bundle()
                    bundle.putFloat("ratio", percent)

                    message?.data = bundle
                    message?.let { request.downloadHandler?.sendMessage(it) }
                }

                // A stop releases the latch, so the caller gets null without waiting for the timeout.
                override fun onStop(reason: Int) {
                    downloadedFile = null
                    latch.countDown()
                }

                override fun onSuccess(
                    url: Int,
                    bytesWritten: Long,
                    filename: String
                ) {
                    downloadedFile = filename
                    latch.countDown()
                }
            },
        )
        try {
            // The boolean result is ignored. On timeout the method simply returns the current
            // value, which is null unless success has already arrived.
            latch.await(3, TimeUnit.MINUTES)
        } catch (e : Exception) {
            // When the wait is interrupted, it is logged and the method still returns whatever
            // value is stored at that point.
            LogUtil2.logErrorWithThrowable("DictDownloader", "e", e)
        } finally {
            // Runs on every exit path and drops callbacks and messages on DownloadCenter's handler
            // whose token is this request.
            DownloadCenter.handler.removeCallbacksAndMessages(request)
        }
        return downloadedFile
    }
}
