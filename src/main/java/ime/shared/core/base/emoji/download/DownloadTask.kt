package ime.shared.core.base.emoji.download

import android.content.Context
import ime.shared.core.base.emoji.face.callback.DownloadCallback
import java.io.File
import java.net.URL

/**
 * Fetches a face file into the cache (faces/<hash of the URL>.<ext>), once: a file already there is
 * used as it is. The callback gets the file's path, or null when there is no URL or the fetch fails.
 */
class DownloadTask(
    private val info: DownloadBean,
    private val callback: DownloadCallback,
    private val context: Context
) : Runnable {
    override fun run() {
        val url = info.url
        if (url.isNullOrEmpty()) {
            callback.onResult(null)
            return
        }
        val file = File(File(context.cacheDir, "faces"), Integer.toHexString(url.hashCode()) + "." + (info.ext ?: "png"))
        val path = try {
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                val temp = File(file.path + ".part")
                URL(url).openStream().use { input -> temp.outputStream().use { input.copyTo(it) } }
                temp.renameTo(file)
            }
            file.path
        } catch (e: Exception) {
            null
        }
        callback.onResult(path)
    }
}
