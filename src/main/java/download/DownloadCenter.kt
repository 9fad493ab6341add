package download

import android.os.Handler
import android.os.HandlerThread
import appcontext.AppContextHolder
import data.model.FileDownloadRequest
import java.io.File
import java.io.FileOutputStream
import net.FileDownloader
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads single files on its own thread. Each download runs as a message whose token is its
 * request, so a caller can drop pending ones with handler.removeCallbacksAndMessages(request).
 */
object DownloadCenter {
    private val client = OkHttpClient()

    @JvmField
    val handler: Handler = Handler(HandlerThread("DownloadCenter").apply { start() }.looper)

    /**
     * Fetches the request's URL into the app's files, in download/<mainType>/<subType> (which
     * SystemHelper.deleteDownloadFiles deletes), under the request's file name.
     */
    fun download(request: FileDownloadRequest, listener: FileDownloader.DownloadListener) {
        handler.postAtTime({ fetch(request, listener) }, request, android.os.SystemClock.uptimeMillis())
    }

    private fun fetch(request: FileDownloadRequest, listener: FileDownloader.DownloadListener) {
        try {
            client.newCall(Request.Builder().url(request.url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    listener.onFailure(response.code)
                    return
                }
                val dir = File(AppContextHolder.getAppContext().filesDir, "download/${request.mainType}/${request.subType}").apply { mkdirs() }
                val file = File(dir, request.getFileName())
                val total = body.contentLength()
                var written = 0L
                body.byteStream().use { input ->
                    FileOutputStream(file).use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            written += n
                            if (total > 0) listener.onProgress(written.toFloat() / total)
                        }
                    }
                }
                listener.onSuccess(response.code, written, file.absolutePath)
            }
        } catch (e: Exception) {
            listener.onFailure(-1)
        }
    }
}
