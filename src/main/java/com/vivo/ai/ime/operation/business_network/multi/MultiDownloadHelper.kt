/*
 * Fetches per-language keyboard resource configs from the server, downloads the matching files and
 * keeps a record of finished downloads in MMKV. requestDownload posts the config request, parses
 * the reply into MultiDownloadInfo entries and hands the chosen ones to download, which starts a
 * new task. On completion the file path is written into the info and the whole map is saved as
 * JSON. urlMap tracks in-flight URLs so cancelDownload can find them, and delete clears both
 * records.
 */
package com.vivo.ai.ime.operation.business_network.multi

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ai.ime.module.api.operation.multi.MultiDownloadInfo
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import com.vivo.ic.dm.DownloadManager
import app.ime.support.CrashReportConfig
import app.storage.MmkvStore
import app.util2.LogUtil2
import app.service.DownloadModule
import app.service.ServiceHolderM
import data.model.FileDownloadRequest
import request.RequestType
import http.ErrorCallback
import http.HttpRequest
import http.OperationHttpClient
import downloadtask.toDownloadTask
import app.util3.ServerConfig
import ime.config2.runOnMainThread
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SystemHelper
import org.json.JSONObject
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap

/**
 * 下载控制类
 *
 */
@Keep
class MultiDownloadHelper {

    /**
     * Read from MMKV once, on first access. If the JSON cannot be parsed, an empty map is used
     * instead, so callers never get null. saveInfo and removeInfo each rewrite the whole map.
     */
    private val infos by lazy {
        try {
            val json: String = MmkvStore.instance.mmkv.getString(K_MULTI_INFO, "")
            val type: Type = object : TypeToken<HashMap<String, MultiDownloadInfo>>() {}.type
            (Gson().fromJson<HashMap<String, MultiDownloadInfo>>(json, type) ?: HashMap()).apply {
                LogUtil2.logInfo(TAG, "infos=$this")
            }
        } catch (e: Exception) {
            HashMap<String, MultiDownloadInfo>()
        }
    }

    /**
     * Maps a language code to the URL now downloading. Entries are removed on completion, failure,
     * cancellation or delete. Listener callbacks touch this map before switching to the main
     * thread.
     */
    private val urlMap = ConcurrentHashMap<String, String>()

    private val mainType = DownloadModule.MainType.MULTI

    /**
     * 下载多语种资源
     */
    internal fun download(
        info: MultiDownloadInfo?,
        fileName: String,
        callback: DownloadCallback?,
    ) {
        // Rejects missing or invalid info, and info for another language (for example a JAPANESE
        // entry passed with fileName KOREAN), by calling onError without starting a task.
        if (info == null || !info.isValid() || info.languageCode != fileName) {
            callback?.onError(fileName)
            return
        }

        val url = info.fileUrl.orEmpty()
        val md5 = info.fileMd5.orEmpty()
        // Recorded before the task starts, so cancelDownload can find it by language code.
        urlMap[fileName] = url
        // Every download manager entry with the same URL goes through SystemHelper.cancelDownload before the new task is
        // started.
        DownloadManager.getInstance().queryDownloads("uri=?", arrayOf(url), null)?.forEach {
            SystemHelper.cancelDownload(it)
        }
        val request = FileDownloadRequest(
            mainType = mainType.name,
            subType = fileName,
            url = url,
            fileMd5 = md5,
            suffix = info.zipName
        )
        ServiceHolderM.service.start(request.toDownloadTask(), object : DownloadModule.DownloadListener {
            override fun onComplete(code: Int, length: Long, filePath: String) {
                // The URL is dropped on the callback thread, while saving the info and notifying
                // the callback happen on the main thread.
                urlMap.remove(fileName)
                runOnMainThread {
                    info.filePath = filePath
                    saveInfo(fileName, info)
                    LogUtil2.logInfo(TAG, "download onSuccess: $fileName, versionCode=${info.versionCode}")
                    callback?.onSuccess(fileName)
                }
            }

            override fun onFailed(code: Int) {
                // Failure and cancellation both go through cancelDownload, which clears the urlMap
                // entry, and both reach the callback as onError.
                cancelDownload(fileName)
                runOnMainThread {
                    callback?.onError(fileName)
                }
            }

            override fun onProgressUpdate(ratio: Float) {
                runOnMainThread {
                    callback?.onProgress(fileName, ratio)
                }
            }

            override fun onCancelled(code: Int) {
                cancelDownload(fileName)
                runOnMainThread {
                    callback?.onError(fileName)
                }
            }
        })
    }

    /**
     * Storage is rewritten only when the key was present, so removing an unknown language costs no
     * write.
     */
    private fun removeInfo(fileName: String) {
        if (infos.containsKey(fileName)) {
            infos.remove(fileName)
            val json = Gson().toJson(infos)
            MmkvStore.instance.putString(K_MULTI_INFO, json)
        }
    }

    /**
     * Replaces any earlier entry for the same language and persists the full map, not just this
     * entry.
     */
    internal fun saveInfo(fileName: String, info: MultiDownloadInfo) {
        infos[fileName] = info
        val json = Gson().toJson(infos)
        MmkvStore.instance.putString(K_MULTI_INFO, json)
    }

    /**
     * 取消该语种的下载任务
     */
    fun cancelDownload(subType: String): Boolean {
        var ret = false
        // Returns true only if a URL was tracked for subType and the download manager returned at
        // least one entry for it. A tracked URL is removed from urlMap whether or not entries were
        // found.
        urlMap[subType]?.let { url ->
            DownloadManager.getInstance().queryDownloads("uri=?", arrayOf(url), null)?.let {
                if (it.isNullOrEmpty()) {
                    ret = false
                } else {
                    it.forEach { i -> SystemHelper.cancelDownload(i) }
                    ret = true
                }
            }
            urlMap.remove(subType)
        }
        CrashReportConfig.logBooleanWithTag("cancelInfoAndDeleteFile: ", TAG, ret)
        return ret
    }

    /**
     * 删除资源，并从集合里移除相关信息
     */
    fun delete(subType: String) {
        // The in-memory URL and saved info are cleared even when nothing was saved for subType.
        SystemHelper.deleteDownloadFiles(mainType.toString(), subType)
        urlMap.remove(subType)
        removeInfo(subType)
    }

    /**
     * Defaults to JAPANESE and returns null for a language that was never saved.
     */
    fun getInfo(subType: String = "JAPANESE") = infos[subType]

    companion object {
        const val TAG = "MultiDownloadHelper"
        private const val K_MULTI_INFO = "key_multi_info"

        object InstanceHolder {
            val instance = MultiDownloadHelper()
        }
    }

    /**
     * Every method receives the language code. Progress, success and task errors are posted to the
     * main thread, while the early rejection in download is reported on the caller's thread.
     */
    interface DownloadCallback {
        fun onSuccess(fileName: String)
        fun onProgress(fileName: String, ratio: Float)
        fun onError(fileName: String)
    }

    /**
     * 请求多语种配置并下载
     */
    fun requestDownload(subType: String?, callback: DownloadCallback?) {
        val request = HttpRequest.Builder().url(ServerConfig.host + "keyboardModel/getConfig")
            .setDataType(HttpRequest.DataType.JSON_OBJ_ONE)
            .param("language", subType ?: "")
            .apply { headers["Accept-Encoding"] = "identity" }
            .method(HttpRequest.Method.POST)
            .build()
        OperationHttpClient.Holder.instance.enqueue(request, object : ErrorCallback {
            override fun onError(code: Int, trace: String) {
                // With no subType there is no language to report, so a failed update check stays
                // silent.
                subType?.let { callback?.onError(it) }
            }

            override fun onSuccess(code: Int, data: Any?) {
                val resultList = data as List<MultiDownloadInfo>?
                // 未指定语种时，只重新下载本地已有且文件地址有变化的语种
                if (subType == null) {
                    // Stays true only when no saved language changed its URL, and only then is the
                    // MULTI_KEYBOARD update time stored. For example, if saved JAPANESE has an old
                    // URL and the server sends a new one, the download restarts and no timestamp
                    // is written.
                    var checkReport = true
                    resultList?.let { lst ->
                        for (info in lst) {
                            val netCode = info.languageCode
                            val netFileUrl = info.fileUrl
                            val localInfo = getInfo(netCode)
                            if (localInfo != null && localInfo.fileUrl != netFileUrl) {
                                download(info, netCode, callback)
                                checkReport = false
                            }
                        }
                    }
                    if (checkReport) {
                        UpdateTimeHelper.saveUpdateTime(RequestType.MULTI_KEYBOARD)
                    }
                } else {
                    // Only the first returned entry is used; a null or empty list makes download
                    // report onError.
                    val info = resultList?.firstOrNull()
                    download(info, subType, callback)
                }
            }

            override fun getParser() = object : ErrorCallback.Parser {
                override fun parse(s: String?): List<MultiDownloadInfo>? {
                    // 先解析外层，再解析数据
                    var infoList: List<MultiDownloadInfo>? = null
                    s?.let {
                        try {
                            val jsonObject = JSONObject(it)
                            val code = jsonObject.optInt("code", -1)
                            // Any other code, or a JSON exception, leaves infoList null, which
                            // onSuccess treats as no entries.
                            if (code == 0) {
                                val listType =
                                    TypeToken.getParameterized(MutableList::class.java, MultiDownloadInfo::class.java).getType()
                                val data = jsonObject.optString("data")
                                infoList = Gson().fromJson(data, listType)
                            }
                        } catch (e: Exception) {
                            LogUtil2.logWarning(TAG, "requestDownload parseError: $e")
                        }
                    }
                    return infoList
                }
            }
        })
    }
}
