/*
 * Copies the bundled skin asset folder into `outputPath` and, only when the whole copy finishes,
 * creates a marker file there. `copySkinAssets` lists the top-level entries and hands each one to
 * `copyAssetTree`. That method recurses through directories and treats any entry with no children
 * as a file for `copyAssetFile`, so the output mirrors the asset layout. An empty or missing asset
 * folder still gets the marker. The call must run off the main thread and needs
 * `AppContextHolder.context` to be set.
 */
package app.util

import android.content.res.AssetManager
import android.text.TextUtils
import androidx.annotation.WorkerThread
import appcontext.AppContextHolder
import app.ime.support.CrashReportConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import vivo.util.VLog

object AssetsUtils {

    @WorkerThread
    fun copySkinAssets(outputPath: String) {
        var assetsPath = "skin/custome4"
        if (TextUtils.isEmpty(assetsPath)) {
            return
        }
        // Removing a trailing separator keeps the joined paths below from containing a doubled
        // separator.
        if (assetsPath.endsWith(File.separator)) {
            assetsPath = assetsPath.substring(0, assetsPath.length - 1)
        }
        val assetManager = AppContextHolder.context!!.assets
        try {
            val assetList = assetManager.list(assetsPath)
            // `AssetManager.list` gives an empty array for a file or a missing path. The marker is
            // still created here, and its parent directories are made first because no copy has
            // created them.
            if (assetList == null || assetList.isEmpty()) {
                val file = File(outputPath, "copySuccessFile_falfjaee")
                file.parentFile.mkdirs()
                file.createNewFile()
                return
            }
            // An `IOException` from any entry skips the remaining entries and the marker creation
            // below. A missing marker therefore means the copy did not complete.
            for (assets in assetList) {
                copyAssetTree(assetManager, assetsPath, assets, outputPath)
            }
            // 写入拷贝完成标记文件
            val file = File(outputPath, "copySuccessFile_falfjaee")
            // No mkdirs is needed here; every file that was copied created its parent directories,
            // which include `outputPath`.
            file.createNewFile()
        } catch (e: IOException) {
        }
    }

    fun copyAssetTree(
        assetManager: AssetManager, node: String, assets: String, path: String
    ) {
        try {
            // An empty listing is taken to mean a file. An empty asset directory lists the same
            // way, so it is also passed to `copyAssetFile`.
            val assetList = assetManager.list(node + File.separator + assets)
            if (assetList == null || assetList.isEmpty()) {
                // 表示文件
                copyAssetFile(assetManager, node, assets, path)
                return
            }
            for (childName in assetList) {
                // Both paths grow by one level: with node "skin/custome4", assets "a" and child
                // "b.png", the next call copies skin/custome4/a/b.png to path/a/b.png.
                copyAssetTree(
                    assetManager,
                    node + File.separator + assets,
                    childName!!,
                    path + File.separator + assets
                )
            }
        } catch (e: IOException) {
            // Logged and then rethrown, so each recursion level logs the same failure again as it
            // unwinds before `copySkinAssets` catches it.
            CrashReportConfig.log(
                "copyAssetsListFile:stacktrace:",
                VLog.getStackTraceString(e),
                "AssetsUtils"
            )
            throw e
        }
    }

    /**
     * Copies asset node/assets to path/assets in 1024-byte chunks. A read or write error deletes the
     * partial file and is rethrown, and both streams are closed in finally.
     */
    fun copyAssetFile(
        assetManager: AssetManager,
        node: String,
        assets: String,
        path: String,
    ) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        val result = File(path, assets)
        // `FileOutputStream` does not create missing directories, so the parent is made before the
        // stream is opened.
        if (!result.parentFile.exists()) {
            result.parentFile.mkdirs()
        }
        try {
            inputStream = assetManager.open(node + File.separator + assets)
            outputStream = FileOutputStream(result)
            // Only `readSize` bytes are written each pass, so the final partial chunk is copied
            // exactly; `read` returns -1 at the end.
            val buffer = ByteArray(1024)
            var readSize = inputStream!!.read(buffer)
            while (readSize != -1) {
                outputStream.write(buffer, 0, readSize)
                readSize = inputStream.read(buffer)
            }
        } catch (e: IOException) {
            result.delete()
            throw e
        } finally {
            inputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                }
            }
            outputStream?.let {
                try {
                    // Close errors are swallowed, so an exception from the copy loop is the one
                    // that propagates.
                    it.flush()
                    it.close()
                } catch (e: IOException) {
                }
            }
        }
    }
}
