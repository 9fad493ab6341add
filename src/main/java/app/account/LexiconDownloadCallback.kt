/*
 * Handles the end of a lexicon file download for a DownloadListener. onComplete picks a cipher
 * mode, checks the file through c.R and c.r, and reads it into one string. It then cancels every
 * download manager entry for the same url and reports through onFailure. Module errors pass on as
 * a message with the code, and progress and cancel events are ignored.
 */
package app.account

import android.text.TextUtils
import app.download.DownloadListener
import util.LogUtils
import app.service.DownloadModule
import app.util2.AppLogger
import app.util3.CipherMode
import com.vivo.ic.dm.DownloadInfo
import com.vivo.ic.dm.DownloadManager
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LogTools
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import vivo.util.VLog
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

class LexiconDownloadCallback(private val callback: DownloadListener, private val cipherMode: Int, private val url: String) : DownloadModule.Callback {
    override fun onError(errorCode: Int) {
        val msg = "downloadMemoryLexicon error $errorCode"
        callback.onError(msg)
    }

    override fun onProgress(value: Float) {

    }

    /**
     * An empty or null path reports the raw status at once and returns before any download entries
     * are cancelled.
     */
    override fun onComplete(status: Int, downloadId: Long, file: String?) {
        val isEmpty = TextUtils.isEmpty(file)
        if (isEmpty) {
            callback.onFailure(status, null)
            return
        }
        // Only cipherMode 2 selects AES_GCM; 0, 1 or any other value falls back to AES_ECB.
        val cipher = if (cipherMode != 2) CipherMode.AES_ECB else CipherMode.AES_GCM
        val result: String?
        if (file != null) {
            val originalFile = File(file)
            val originalKey = c.R(file)
            val verifyResult = c.r(originalKey, file, cipher)
            // The file is read only when c.r returns true and the file still exists; otherwise
            // result stays null.
            if (verifyResult && originalFile.exists()) {
                val resultBuilder = StringBuilder()
                var fileReader: FileReader? = null
                var reader: BufferedReader? = null
                try {
                    fileReader = FileReader(originalFile)
                    reader = BufferedReader(fileReader)
                    var _result: String
                    do {
                        // readLine drops line terminators, so a file with the lines "ab" and "cd"
                        // yields "abcd".
                        _result = reader.readLine() ?: break
                        resultBuilder.append(_result)
                    } while (true)
                } catch (e: IOException) {
                    // An IOException stops reading but keeps whatever was appended so far.
                    AppLogger.logErrorWithThrowable("FileUtils", "write file", e)
                } finally {
                    // Close failures are only logged
                    if (reader != null) {
                        try {
                            reader.close()
                        } catch (e: IOException) {
                            LogUtils.log("readFileContent.reader:stacktrace:", VLog.getStackTraceString(e), "FileUtils")
                        }
                    }
                    if (fileReader != null) {
                        try {
                            fileReader.close()
                        } catch (e: IOException) {
                            LogUtils.log("readFileContent.fileReader:stacktrace:", VLog.getStackTraceString(e), "FileUtils")
                        }
                    }
                }

                result = resultBuilder.toString()
            } else {
                result = null
            }
        } else {
            result = null
        }
        val urls = arrayOf(url)
        // Entries are matched on a uri equal to url, and each match is cancelled whether or not
        // the file could be read.
        val downloadList: List<DownloadInfo>? = DownloadManager.getInstance().queryDownloads("uri=?", urls, null)
        if (downloadList != null && !downloadList.isEmpty()) {
            for (download in downloadList) {
                SystemHelper.cancelDownload(download)
            }
        }
        // With non-empty content the listener gets status 200 and the c.e0 value, or null when
        // that value is empty; with no content it gets the original status and null.
        if (!result.isNullOrEmpty()) {
            val decompressLexicon = if (!TextUtils.isEmpty(c.e0(result))) c.e0(result) else null
            callback.onFailure(200, decompressLexicon)
        } else {
            callback.onFailure(status, null)
        }
    }

    override fun onCancel(cancelCode: Int) {
    }
}
