/*
 * Holds static helpers for the input method. They walk files for permissions, copying, deletion
 * and size, copy APK assets, pretty-print JSON, cache two device property flags, build intents and
 * call hidden package-manager methods by reflection. The asset copy recurses through
 * copyAssetsDir, which makes directories with createDirsIfNeeded and passes leaf entries to
 * extractAsset. startBadCaseActivity shares LogBuffer's lock and enabled flag: it drains the
 * buffered log lines into key-value storage, then opens a help page carrying device parameters.
 * Failures are mostly logged and turned into false or an empty result, while copyAssetToFile
 * declares IOException to its caller.
 */
package app.util2

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import app.storage.MmkvStore
import app.util3.ImeUtils
import com.vivo.ai.ime.IMEApp
import util.path.MiscUtils
import vivo.util.VLog
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.Writer
import java.net.URLEncoder
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {
    /**
     * Cached tri-state flags: -1 means the system property has not been read yet. isLraSupported
     * and isNoBoost replace it with 1 or 0 on their first call and reuse it afterwards.
     */
    @JvmField
    var lraState: Int = -1
    @JvmField
    var spareState: Int = -1
    @JvmField
    var noBoostState: Int = -1

    @JvmStatic
    fun setPermissionsRecursive(file: File) {
        // Reading and listing are granted to all users, writing only to the owner. Each result
        // is only logged, so a failed chmod does not stop the walk.
        val bExecutable = file.setExecutable(true, false)
        val bReadable = file.setReadable(true, false)
        val bWritable = file.setWritable(true, true)
        AppLogger.logInfo(
            "FileUtils",
            file.absolutePath + "   chmod = " + bExecutable + ", " + bReadable + ", " + bWritable + ","
        )
        if (file.isDirectory) {
            // A null listing, which happens when the directory cannot be read, skips that subtree
            // without logging.
            file.listFiles()?.forEach { setPermissionsRecursive(it) }
        }
    }

    @JvmStatic
    fun clearAppData(context: IMEApp, packageName: String) {
        AppLogger.logInfo("UninstallUtil", "clearPackage apk called")
        try {
            val packageManager = context.packageManager
            // The observer type is looked up by name because it is needed to resolve the method
            // signature and is not part of the public SDK.
            val observerClass = Class.forName("android.content.pm.IPackageDataObserver")
            val clearApplicationUserDataMethod =
                packageManager::class.java.getMethod(
                    "clearApplicationUserData",
                    String::class.java,
                    observerClass
                )
            clearApplicationUserDataMethod.invoke(packageManager, packageName, null)
        } catch (e: Exception) {
            AppLogger.logErrorWithThrowable("UninstallUtil", "clearPackage catch exception", e)
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copyAssetToFile(context: Context, assetsFile: String, outFile: String): Boolean {
        val `is`: InputStream = context.assets.open(assetsFile)
        val newFile = File(outFile)
        // If the output file cannot be opened, the already open asset stream is closed before the
        // exception is rethrown.
        val fos = try { FileOutputStream(newFile) } catch (e: Exception) { `is`.close(); throw e }
        try {
            val buffer = ByteArray(1024)
            var byteCount: Int
            var len1: Int
            // The run block stores the read count in byteCount and yields it, so the loop ends on
            // the -1 end-of-stream marker.
            while (run {
                    len1 = `is`.read(buffer)
                    byteCount = len1
                    len1
                } != -1) {
                fos.write(buffer, 0, byteCount)
            }
            return true
        } catch (e: Exception) {
            AppLogger.logError("FileUtils", "" + e.message)
        } finally {
            fos.flush()
            `is`.close()
            fos.close()
            // setReadable(true) with one argument grants read access to the owner only.
            newFile.setReadable(true)
        }
        return false
    }

    @JvmStatic
    fun copyAssetsDir(context: Context, srcPath: String, destPath: String): Boolean {
        var copied = true
        if (TextUtils.isEmpty(destPath)) {
            return true
        }
        val assetsFiles: Array<out String>?
        try {
            assetsFiles = context.assets.list(srcPath)
            if (assetsFiles == null) {
                return true
            }

            if (assetsFiles.isNotEmpty()) {
                if (!TextUtils.isEmpty(destPath)) {
                    val target = File(destPath)
                    if (!createDirsIfNeeded(target)) {
                        return false
                    }
                } else {
                    return false
                }
                copied = true
                for (i in assetsFiles.indices) {
                    val paths = assetsFiles[i]
                    var subSrc = ""
                    var subDst = ""
                    // An empty srcPath is the asset root, so child paths carry no leading
                    // separator: child "a" copies from "a" to destPath/a.
                    if (TextUtils.isEmpty(srcPath)) {
                        subSrc = paths
                        subDst = destPath + File.separator + paths
                    } else {
                        subSrc = srcPath + File.separator + paths
                        subDst = destPath + File.separator + paths
                    }
                    val succ = copyAssetsDir(context, subSrc, subDst)
                    if (!succ) {
                        copied = false
                    }
                }
            } else {
                try {
                    val target = File(destPath)
                    // Any existing target is removed first; the result of delete is ignored, so a
                    // non-empty directory there stays.
                    if (target.exists()) {
                        target.delete()
                    }
                    copied = extractAsset(context, target, srcPath)
                } catch (e: SecurityException) {
                    AppLogger.logError(
                        "FileUtils",
                        "copyAssets.catch.SecurityException:stacktrace:" +
                                VLog.getStackTraceString(e)
                    )
                    copied = false
                } catch (e: java.lang.Exception) {
                    AppLogger.logError(
                        "FileUtils",
                        "copyAssets.catch.java.lang.Exception:stacktrace:" +
                                VLog.getStackTraceString(e)
                    )
                    copied = false
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(
                "FileUtils",
                "copyAssets.catch:stacktrace:" +
                        VLog.getStackTraceString(e)
            )
            copied = false
        }

        return copied
    }

    @JvmStatic
    fun copyFile(oldPath: String?, newPath: String): Boolean {
        if (oldPath == null || oldPath.isEmpty() || newPath.isEmpty()) {
            return false
        }

        var isCopySuccess = false
        val oldFile = File(oldPath)
        if (!oldFile.exists()) {
            return false
        }
        val newFile = File(newPath)
        var useTime: Long
        var localFileInputStream: FileInputStream? = null
        var localFileOutputStream: FileOutputStream? = null
        try {
            useTime = System.currentTimeMillis()
            localFileInputStream = FileInputStream(oldFile)
            val localBufferedInputStream = BufferedInputStream(localFileInputStream)
            localFileOutputStream = FileOutputStream(newFile)
            val outputStream = BufferedOutputStream(localFileOutputStream)
            val arrayOfByte = ByteArray(2048)
            var len = 0
            while (true) {
                len = localFileInputStream!!.read(arrayOfByte)
                if (len == -1) break
                outputStream.write(arrayOfByte, 0, len)
            }
            outputStream.flush()
            localBufferedInputStream.close()
            outputStream.close()
            localFileInputStream!!.close()
            localFileOutputStream.close()
            // Success is set only after every stream closed without error. The finally block
            // closes again, and any IOException there is ignored.
            isCopySuccess = true
            useTime = System.currentTimeMillis() - useTime
            useTime /= 1000
        } catch (e: IOException) {
            AppLogger.logError(
                "FileUtils",
                "copyFile:stacktrace:" + VLog.getStackTraceString(e)
            )
        } finally {
            try {
                localFileInputStream?.close()
            } catch (e: IOException) {
            }
            try {
                localFileOutputStream?.close()
            } catch (e: IOException) {
            }
        }
        return isCopySuccess
    }

    @JvmStatic
    fun createDirsIfNeeded(directory: File): Boolean {
        var updated: Boolean
        if (directory.exists()) {
            updated = true
        } else {
            try {
                updated = directory.mkdirs()
            } catch (e: SecurityException) {
                AppLogger.logError(
                    "FileUtils",
                    "createDirsIfNeed:stacktrace:" +
                            VLog.getStackTraceString(e)
                )
                updated = false
            }
        }
        return updated
    }

    @JvmStatic
    fun deletePath(path: String?) {
        if (path != null) {
            val directory = File(path)
            deleteRecursively(directory)
        }
    }

    @JvmStatic
    fun deleteRecursively(fileOrDirectory: File?): Boolean {
        var deleteStatus = false

        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory) {
                val fileArray = fileOrDirectory.listFiles()
                if (fileArray != null) {
                    for (file in fileArray) {
                        deleteRecursively(file)
                    }
                }
                deleteStatus = fileOrDirectory.delete()
            } else {
                deleteStatus = fileOrDirectory.delete()
            }
        }
        return deleteStatus
    }

    @JvmStatic
    fun extractAsset(context: Context, targetFile: File, assetName: String?): Boolean {
        var extracted: Boolean
        if (TextUtils.isEmpty(assetName)) {
            return false
        }
        var inputStream: InputStream? = null
        var outputStream: BufferedOutputStream? = null
        try {
            //copy to local file.
            inputStream = context.assets.open(assetName!!)
            outputStream = BufferedOutputStream(FileOutputStream(targetFile))
            val bytes = ByteArray(8192)
            extracted = true
            var nread = inputStream.read(bytes)
            while (nread != -1) {
                outputStream.write(bytes, 0, nread)
                nread = inputStream.read(bytes)
            }
            inputStream.close()
            outputStream.close()
        } catch (e: IOException) {
            extracted = false
            AppLogger.logError("FileUtils", "extractAsset error $e")
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
            }
            try {
                outputStream?.close()
            } catch (e: IOException) {
            }

        }
        return extracted
    }

    @JvmStatic
    fun isExistingFile(fileName: String): Boolean {
        val file = File(fileName)
        // isFile already implies that the file exists, so this is true only for an existing
        // regular file.
        return file.isFile && file.exists()
    }

    @JvmStatic
    fun formatJson(json: String?): String {
        if (json == null || "" == json) {
            return ""
        }
        val sb = StringBuilder()
        var last = '\u0000'
        var current = '\u0000'
        var indent = 0
        var isInQuotationMarks = false
        for (i in 0..json.length - 1) {
            last = current
            current = json[i]
            when (current) {
                '"' -> {
                    // A quote right after a backslash is escaped, so it does not toggle string
                    // mode; brackets and commas inside strings are copied unchanged.
                    if (last != '\\') {
                        isInQuotationMarks = !isInQuotationMarks
                    }
                    sb!!.append(current)
                }
                '{', '[' -> {
                    sb!!.append(current)
                    if (isInQuotationMarks != true) {
                        sb!!.append('\n')
                        indent++
                        for (j in 0..indent - 1) {
                            sb!!.append('\t')
                        }
                    }
                }
                '}', ']' -> {
                    if (isInQuotationMarks != true) {
                        sb!!.append('\n')
                        // Unbalanced closing brackets can drive indent below zero; the tab loop is
                        // then empty and prints nothing.
                        indent--
                        for (j in 0..indent - 1) {
                            sb!!.append('\t')
                        }
                    }
                    sb!!.append(current)
                }
                ',' -> {
                    sb!!.append(current)
                    // A comma directly after a backslash does not get a line break.
                    if (last != '\\' && isInQuotationMarks != true) {
                        sb!!.append('\n')
                        for (j in 0..indent - 1) {
                            sb!!.append('\t')
                        }
                    }
                }
                else -> sb!!.append(current)
            }
        }
        return sb.toString()
    }

    /**
     * 取得内部应用数据存放路径，即为/data/data/pkgname
     * 其内的files存放路径为/data/data/pkgname/files
     */
    @JvmStatic
    fun getDataDirPath(context: Context): String {
        // When filesDir or its parent is null the result is "", so getTempZipPath then yields
        // "/temp.zip" on a system whose separator is "/".
        return context?.filesDir?.parent ?: ""
    }

    @JvmStatic
    fun getSize(file: File): Long {
        var size = 0L
        if (file.exists()) {
            if (file.isFile)
                size = file.length()
            else {
                val files = file.listFiles()
                if (files != null) for (f in files) size += getSize(f)
            }
        }
        return size
    }

    /** The intent of the input method's launcher page, its settings home. */
    @JvmStatic
    fun createLaunchIntent(): Intent {
        return Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            setPackage(ImeUtils.packageName)
        }
    }

    @JvmStatic
    fun createPadSettingIntent(): Intent {
        return Intent("com.vivo.ai.ime.setting.PadMain").apply {
            // Custom action limited to this input method's package, so only its own activity can
            // resolve it.
            setPackage(ImeUtils.packageName)
        }
    }

    @JvmStatic
    fun getTempZipPath(context: Context): String {
        return "${getDataDirPath(context)}${File.separator}temp.zip"
    }

    @JvmStatic
    fun isLraSupported(): Boolean {
        if (lraState == -1) {
            val support = SystemUtils.getSystemProperty("persist.vivo.support.lra").trim()
            lraState = if ("1" == support) 1 else 0
        }

        return lraState == 1
    }

    @JvmStatic
    fun isNoBoost(): Boolean {
        if (noBoostState == -1) {
            val support = SystemUtils.getSystemProperty("persist.vivo.lra.noboost").trim()
            noBoostState = if ("1" == support) 1 else 0
            AppLogger.logInfo(
                "DeviceVibratorUtils",
                "isNoBoost hasNoBoot = $noBoostState"
            )
        }

        return noBoostState == 1
    }

    @JvmStatic
    fun isDrawableInvalid(drawable: Drawable?): Boolean {
        // Only a missing drawable or a BitmapDrawable whose bitmap was recycled counts as invalid;
        // other drawable types always pass.
        return drawable == null
                || drawable is BitmapDrawable && (drawable as BitmapDrawable).bitmap.isRecycled
    }

    /**
     * 是否是毫秒级时间戳
     */
    @JvmStatic
    fun isMillisTimestamp(time: Long?): Boolean? {
        // Counts characters of the decimal string, so 12345678901234 (14 digits) gives true. A
        // minus sign counts as a character. Null gives false and never null.
        return time!=null && time.toString().length >=14
    }

    @JvmStatic
    fun readFileToString(pactFile: String): String{

        val stringBuffer = StringBuffer()
        val file = File(pactFile)
        if (file.exists()) {
            try {
                val fileInputStream = FileInputStream(pactFile)
                val inputStreamReader = InputStreamReader(fileInputStream, "UTF-8")
                val bufferedReader = BufferedReader(inputStreamReader)

                var lineTxt: String? = ""
                try {
                    while (true){
                        lineTxt = bufferedReader.readLine()
                        if (lineTxt == null) {
                            break
                        }else{
                            stringBuffer.append(lineTxt)
                        }
                    }
                } finally {
                    bufferedReader.close()
                }
            }catch (e: IOException) {
                AppLogger.logError("FileUtils", "readFileToString:stacktrace:" + VLog.getStackTraceString(e))
            }
        }
        return stringBuffer.toString()
    }

    @JvmStatic
    fun saveCrashCount(context: IMEApp, crashCount: Int) {
        // The key ends with the current version name, so each app version keeps its own crash
        // count.
        MmkvStore.getInstance().putInt(
            crashCount,
            "JOVI_IME_CRASH_COUNT_" + AppInfoUtils.getVersionName(context)
        )
    }

    @JvmStatic
    fun startBadCaseActivity(context: Context, start: Boolean) {

        // Pause buffering, store the buffered log lines in chunks of 100 and empty the buffer
        val logBuffer = LogBuffer.instance
        val enabled = logBuffer.enabled
        val lock = LogBuffer.lock
        lock.lock()
        val logText = StringBuilder()
        try {
            // While the flag is false, LogBuffer.log returns early. The finally block sets it back
            // to true even if it was already false before this call.
            enabled.compareAndSet(true, false)
            val format: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss:SSS", Locale.CHINA)
            // position of the millisecond timestamp at the start of each entry
            val timeRange = IntRange(0, 12)
            // The timestamp range covers 13 characters, the leading millisecond value that
            // LogBuffer writes before two spaces.
            val entries = logBuffer.entries
            entries.forEachIndexed { index, entry ->
                val count = index + 1
                val time = format.format(Date(entry.substring(timeRange).toLong()))
                logText.append(entry.replaceRange(timeRange, time).toString())
                logText.append('\n')
                // Chunks are stored under _1, _2, and so on. With 250 entries, keys 1 and 2 are
                // written and the last 50 lines go under key 3.
                if (count % 100 == 0) {
                    MmkvStore.getInstance().putString(
                        "IME_FAQ_LOG_KEEPER_" + count / 100,
                        logText.toString()
                    )
                    logText.clear()
                }
            }
            // With exactly 200 entries the builder is empty after the loop, so no third key is
            // written.
            if (logText.isNotEmpty()) {
                MmkvStore.getInstance().putString(
                    "IME_FAQ_LOG_KEEPER_" + (entries.size / 100 + 1),
                    logText.toString()
                )
            }
            // ReentrantLock lets the holding thread lock again, so this tryLock succeeds here; the
            // inner unlock releases only that extra hold.
            if (lock.tryLock()) {
                try {
                    entries.clear()
                } finally {
                    lock.unlock()
                }
            }
        } finally {
            enabled.compareAndSet(false, true)
            lock.unlock()
        }

        val intent = Intent("com.vivo.ai.ime.HtmlBadCaseActivity")
        intent.putExtra("needCookie", true)
        intent.setPackage(context.packageName)
        // The help page variant depends on the process type: the NexIme build is checked first,
        // then the process that is not the IME process, and the IME process gets the last variant.
        if (ImeUtils.isNexIme()) {
            intent.putExtra("loadUrl", "https://faq.example/faqstatic/index.html?appCode=imepro")
        } else if (!ImeUtils.isImeProcess) {
            intent.putExtra("loadUrl", "https://faq.example/faqstatic/index.html?appCode=imeforpad")
        } else {
            intent.putExtra("loadUrl", "https://faq.example/faqstatic/index.html?appCode=imeinput")
        }
        val params = Bundle()

        //设置vvc_vaid
        var vaid = SystemUtils.getVaid()
        try {
            // If encoding throws, for example on a null value, the unencoded value is kept.
            vaid = URLEncoder.encode(vaid, "UTF-8")
        } catch (e: Exception) {
        }
        params.putString("vvc_vaid", vaid)

        //设置vvc_app_version
        var versionName = AppInfoUtils.getVersionName(context)
        try {
            versionName = URLEncoder.encode(versionName, "UTF-8")
        } catch (e: Exception) {
        }
        params.putString("vvc_app_version", versionName)

        // The model name is resolved once and cached in AppInfoUtils. The hidden
        // SystemProperties.get(key, default) is called by reflection with a null default, and
        // ro.product.model is used when the market name is empty.
        if (AppInfoUtils.getModelName() == null) {
            try {
                val systemPropertiesClass = Class.forName("android.os.SystemProperties")
                val getMethod = systemPropertiesClass.getDeclaredMethod(
                    "get",
                    String::class.java, String::class.java
                )
                AppInfoUtils.setModelName(
                    getMethod.invoke(
                        systemPropertiesClass,
                        "ro.vivo.market.name",
                        null
                    ) as String?
                )
                if (TextUtils.isEmpty(AppInfoUtils.getModelName())) {
                    AppInfoUtils.setModelName(
                        getMethod.invoke(
                            systemPropertiesClass,
                            "ro.product.model",
                            null
                        ) as String?
                    )
                }
            } catch (e: Exception) {
                MiscUtils.logExceptionMessage(e, StringBuilder("error: "), "CommonUtils")
            }

        }
        //设置vvc_model
        var modelName = AppInfoUtils.getModelName()
        try {
            modelName = URLEncoder.encode(modelName, "UTF-8")
        } catch (e: Exception) {
        }

        //设置vvc_av
        params.putString("vvc_model", modelName)
        params.putInt("vvc_av", AppInfoUtils.getVersionCode().toInt())
        intent.putExtras(params)
        if (start) {
            // These flags are added only when start is true; otherwise the intent starts with no
            // extra flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        context.startActivity(intent)
    }

    @JvmStatic
    fun uninstallApk(context: IMEApp, packageName: String) {
        AppLogger.logInfo("UninstallUtil", "unInstall apk called")
        try {
            val packageManager = context.packageManager
            val observerClass = Class.forName("android.content.pm.IPackageDeleteObserver")
            val deletePackageMethod =
                packageManager::class.java.getMethod(
                    "deletePackage",
                    String::class.java,
                    observerClass,
                    java.lang.Integer.TYPE
                )
            deletePackageMethod.invoke(packageManager, packageName, null, 0)
        } catch (e: Exception) {
            AppLogger.logErrorWithThrowable("UninstallUtil", "unInstall catch exception", e)
        }
    }

    @JvmStatic
    fun writeFile(path: String?, dataStr: String) {
        if (path == null || path.isEmpty() || dataStr.isEmpty()) {
            return
        }
        try {
            val out: Writer = FileWriter(path)
            val printWriter = PrintWriter(out)
            printWriter.write(dataStr)
            printWriter.println()
            out.close()
            printWriter.close()
        } catch (exception: IOException) {
            AppLogger.logError(
                "FileUtils",
                "writeFile:stacktrace:" +
                        VLog.getStackTraceString(exception)
            )
        }

    }
}
