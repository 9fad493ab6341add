/*
 * Stores picture query results on disk, one JSON file per key under cacheDir/rtp, and reads them
 * back with Gson.
 */
package rtpcache

import app.BaseApplication
import com.google.gson.Gson
import picture.PictureResult
import java.io.File

/**
 * Keeps picture query results as JSON files under the app's cache folder (rtp/<key>), one per key.
 */
class RtpCacheManager {
    private val gson = Gson()

    /**
     * Null when there is no application instance or cache folder, which makes read return null and
     * write do nothing.
     */
    private fun file(key: String): File? =
        BaseApplication.instance?.cacheDir?.let { File(File(it, "rtp"), key) }

    fun read(key: String): PictureResult? {
        val file = file(key) ?: return null
        if (!file.isFile) return null
        // A missing file, or text that cannot be read or parsed, gives null instead of an
        // exception.
        return try {
            gson.fromJson(file.readText(), PictureResult::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun write(result: PictureResult, key: String) {
        val file = file(key) ?: return
        // The rtp folder is created on first write. writeText replaces earlier content for the
        // key, and its exceptions reach the caller.
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(result))
    }

    companion object {
        /**
         * One shared instance, created on first use.
         */
        @JvmStatic
        val instance: RtpCacheManager by lazy { RtpCacheManager() }
    }
}
