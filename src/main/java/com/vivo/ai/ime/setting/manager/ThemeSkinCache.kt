package com.vivo.ai.ime.setting.manager

import com.vivo.ai.ime.module.api.skin.SkinSoundPaths
import com.vivo.ai.ime.setting.bean.SkinItem
import com.vivo.ai.ime.setting.bean.SkinStatus
import com.vivo.ai.ime.util.Logger
import executor.TaskExecutor
import http.HttpRequest
import java.io.File
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipInputStream

/**
 * Downloads mechanical skins: fetches a skin's zip from its file address, checks its MD5 when the
 * skin gives one, and unpacks it into its own folder under [SkinSoundPaths.rootDir], telling the
 * listeners how far it got (DOWNLOADING with the progress, then DOWNLOADED or DOWN_FAILED).
 */
class ThemeSkinCache private constructor() {
    fun interface StatusListener {
        fun onStatusChanged(info: SkinItem, status: SkinStatus, skinId: Int, progress: Float)
    }

    /** The listeners by name; a new one under a name replaces the old. */
    val listeners: MutableMap<String, WeakReference<StatusListener>> = ConcurrentHashMap()

    /** The running downloads by skin id. */
    val skinTasks: MutableMap<Int, SkinItem> = ConcurrentHashMap()

    fun download(skin: SkinItem) {
        if (skinTasks.putIfAbsent(skin.skinId, skin) != null) return
        TaskExecutor.execute(Runnable { runDownload(skin) })
    }

    /** Stops the download of the skin; [notify] tells the listeners that it failed. */
    fun cancelDownload(url: String, skinId: Int, notify: Boolean) {
        val skin = skinTasks.remove(skinId) ?: return
        Logger.info(TAG, "cancelDownload $skinId $url")
        if (notify) notifyStatus(skin, SkinStatus.DOWN_FAILED, 0f)
    }

    private fun runDownload(skin: SkinItem) {
        val zip = File(SkinSoundPaths.rootDir(), "${skin.skinId}.zip")
        try {
            zip.parentFile?.mkdirs()
            // A file address of the preset list is taken relative to the server of the setting.
            val connection = URL(URL(HttpRequest.serverUrl()), skin.fileUrl).openConnection() as HttpURLConnection
            val total = connection.contentLengthLong
            val digest = MessageDigest.getInstance("MD5")
            connection.inputStream.use { input ->
                zip.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        if (!skinTasks.containsKey(skin.skinId)) return
                        output.write(buffer, 0, n)
                        digest.update(buffer, 0, n)
                        done += n
                        if (total > 0) notifyStatus(skin, SkinStatus.DOWNLOADING, done.toFloat() / total)
                    }
                }
            }
            val md5 = digest.digest().joinToString("") { "%02x".format(it) }
            if (skin.fileMd5.isNotEmpty() && !skin.fileMd5.equals(md5, ignoreCase = true)) {
                throw IllegalStateException("md5 mismatch $md5")
            }
            val dir = File(SkinSoundPaths.rootDir(), skin.skinId.toString())
            dir.deleteRecursively()
            unzip(zip, dir)
            skin.filePath = File(dir, "theme_info.json").absolutePath
            skinTasks.remove(skin.skinId)
            notifyStatus(skin, SkinStatus.DOWNLOADED, 1f)
        } catch (e: Exception) {
            Logger.error(TAG, "download ${skin.skinId} failed: $e")
            if (skinTasks.remove(skin.skinId) != null) notifyStatus(skin, SkinStatus.DOWN_FAILED, 0f)
        } finally {
            zip.delete()
        }
    }

    private fun unzip(zip: File, dir: File) {
        ZipInputStream(zip.inputStream()).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                val target = File(dir, entry.name)
                if (!target.canonicalPath.startsWith(dir.canonicalPath + File.separator)) continue
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { input.copyTo(it) }
                }
            }
        }
    }

    private fun notifyStatus(skin: SkinItem, status: SkinStatus, progress: Float) {
        for (listener in listeners.values) {
            listener.get()?.onStatusChanged(skin, status, skin.skinId, progress)
        }
    }

    companion object {
        private const val TAG = "ThemeSkinCache"
        private val sInstance = ThemeSkinCache()

        @JvmStatic
        fun getInstance(): ThemeSkinCache = sInstance
    }
}
