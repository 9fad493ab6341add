package engine

import app.util2.LogUtil2
import com.vivo.ai.ime.ModuleApp
import com.vivo.ai.ime.engine.core.CommonCore
import com.vivo.ai.ime.operation.business_network.model.ServerUpdateInfo
import java.io.File

/**
 * Hands downloaded dictionary files to the engine: each file is copied into the engine's
 * dictionary folder of its kernel type (files/dict/<kernelType>), where the engine reads it when
 * it loads; cell and feature words, which carry each id's md5, are loaded into the engine at once.
 * The caller may then delete the downloaded files.
 */
object DictDownloader {
    private const val TAG = "DictDownloader"

    /** The engine's dictionary folder for kernelType. */
    @JvmStatic
    fun dictDir(kernelType: Int): File = File(ModuleApp.getApp().filesDir, "dict/$kernelType")

    /** Copies paths into the kernel's folder; false when a file is missing or can't be copied. */
    @JvmStatic
    fun download(kernelType: Int, paths: List<String>, updateInfo: ServerUpdateInfo?): Boolean {
        val dir = dictDir(kernelType)
        return try {
            dir.mkdirs()
            val copies = paths.map { path ->
                val source = File(path)
                source.copyRecursively(File(dir, source.name), overwrite = true)
                File(dir, source.name).path
            }
            updateInfo?.versions?.let {
                CommonCore.getInstance().load_feature_words_by_path(copies.toTypedArray(), kernelType, updateInfo.fullAmount, it)
            }
            LogUtil2.logInfo(TAG, "kernel $kernelType: ${paths.size} files, version ${updateInfo?.versionCode}")
            true
        } catch (e: Exception) {
            LogUtil2.logError(TAG, "kernel $kernelType load failed", e)
            false
        }
    }
}
