/*
 * Fetches the career-word dictionary as a zip file description. The companion holds one shared
 * ZipFileInfo that is restored from SettingPrefs JSON on first access, and its fileCode and
 * fileTime are sent with every POST. On a response with code 0, the parser replaces that shared
 * info and saves it again, so the next request carries the server's latest code and time. The
 * parsed ZipDictInfo then goes through the inherited reportAndFilter, which reports the outcome
 * and prepares the downloads. Whether to fetch at all is left to UpdateTimeHelper for this request
 * type.
 */
package operation.dict.fetch

import collection.ListUtil
import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import com.vivo.ai.ime.operation.business_network.model.ZipDictInfo
import ime.EncryptionType
import app.util3.ServerConfig
import http.HttpRequest
import http.ErrorCallback
import http.OperationHttpClient
import org.json.JSONObject
import prefs.SettingPrefs
import request.RequestType
import com.vivo.ai.ime.operation.business_network.model.UpdateTimeHelper
import util.LogUtil

class CareerDictFetcher(val dictRequest: RequestInfo) : ZipDictFetcher(dictRequest) {
    companion object {
        private const val PREF_CAREER_FILE = "career_file_info"

        @Volatile
        var zipFileInfo: ZipDictInfo.ZipFileInfo = run {
            val info = RequestInfo.create(RequestType.CAREER_WORD)
            val cache = SettingPrefs.instance.prefs.getString(PREF_CAREER_FILE, "")
            if (cache.isNullOrBlank()) {
                ZipDictInfo.ZipFileInfo(info)
            } else {
                try {
                    Gson().fromJson(cache, ZipDictInfo.ZipFileInfo::class.java)
                        ?.apply {
                            requestInfo = info
                        }
                } catch (e: Exception) {
                    LogUtil.logThrowable("CareerFetcher", "e", e)
                    null
                } ?: ZipDictInfo.ZipFileInfo(info)
            }
        }
    }

    override fun shouldFetch(): Boolean {
        return UpdateTimeHelper.needUpdate(dictRequest.requestType)
    }

    override fun buildRequest(): HttpRequest {
        return HttpRequest.Builder().apply {
            url =
                ServerConfig.baseUrl + "file/getCareerFile"
            method(HttpRequest.Method.POST)
            header("encryption", EncryptionType.AES_GCM.mode().toString())
            // Both values come from the shared info, so they are those of the last successful
            // response, or the empty defaults before any success.
            param("fileCode", zipFileInfo.fileCode)
            param("fileTime", zipFileInfo.fileTime.toString())
            params(HttpRequest.DataType.JSON_OBJ_ONE)
        }.build()
    }

    override fun getRequestInfo(): RequestInfo = dictRequest

    override fun fetch(): ZipDictInfo? {
        val request = buildRequest()
        // Overrides the parent's whole-body Gson parse because here "data" is one file object,
        // which is wrapped into a one-element list below.
        return OperationHttpClient.Holder.instance.request<ZipDictInfo>(request, object : ErrorCallback.Parser {
            override fun parse(source: String?): Any? {
                return try {
                    if (source == null) return null
                    val info = ZipDictInfo(dictRequest)
                    val json = JSONObject(source)
                    // A missing code becomes -1, which reportAndFilter treats as a failure and
                    // turns into null.
                    info.code = json.optInt("code", -1)
                    info.msg = json.optString("msg", "")
                    if (info.code == 0) {
                        val data = json.optString("data")
                        val fileInfo =
                            Gson().fromJson(data, ZipDictInfo.ZipFileInfo::class.java)
                        fileInfo?.let {
                            // The shared info and the stored JSON are updated inside the parser,
                            // before reportAndFilter has run.
                            zipFileInfo = fileInfo
                            SettingPrefs.instance.putString(PREF_CAREER_FILE, Gson().toJson(it))
                        }
                        // If data does not parse to an object, the list stays null, so
                        // reportAndFilter reports a fileNum of "null" and prepares no downloads.
                        info.data = fileInfo?.let { ListUtil.asList(it) }
                    }
                    info
                } catch (e: Exception) {
                    LogUtil.logException("ZipDictFetcher", "e", e)
                    null
                }
            }
        })?.reportAndFilter()
    }
}
