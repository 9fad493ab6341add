/*
 * Serves lexicon catalogue data: label lists and per-label lexicon lists are fetched by POST from
 * the configured server, parsed by the nested parsers, written to the local database on success,
 * and then read back from that database, so callers get stored rows even when the request fails. A
 * single lexicon download is handed to CellDictProcessor. Deletion first asks the core engine to
 * uninstall the vocabularies, then marks database rows according to the engine's result.
 */
package com.vivo.ai.ime.operation.business_network.dict

import app.dict.CellDictProcessor
import http.OperationHttpClient.Executor as HttpExecutor
import http.HttpRequest
import net.ErrorCallback
import com.vivo.ai.ime.operation.db.LexiconLabelDao as LexiconLabelManager
import app.lexicon.LexiconManager
import request.RequestType
import app.util2.LogUtil2
import ime.EncryptionType as CryptoMode
import app.util3.ServerConfig
import com.google.gson.Gson
import com.vivo.ai.ime.operation.business_network.model.LabelInfo
import com.vivo.ai.ime.operation.business_network.model.LexiconDataInfo
import com.vivo.ai.ime.operation.business_network.model.RequestInfo
import com.vivo.ai.ime.operation.db.BaseDao
import com.vivo.ai.ime.operation.db.DictDbHelper
import com.xiaojinzi.component.anno.ServiceAnno
import data.model.LexiconDataItem
import data.model.LexiconLabelItem
import data.repository.LexiconService
import engine.result.CoreEngine
import engine.result.EngineCommand
import engine.result.EngineResult
import java.util.Collections
import org.json.JSONObject

@ServiceAnno(value = [LexiconService::class], singleTon = true)
class LexiconBizImpl : LexiconService {

    companion object {

        const val TAG = "LexiconBizImpl"
        const val CODE = "code"
        const val MSG = "msg"
        const val DATA = "data"
    }

    /**
     * A null parse result, a non-zero code or an empty list leaves the database unchanged; only
     * the last two cases are logged.
     */
    override fun loadLexiconLabel(): MutableList<LexiconLabelItem> {
        val request =
            HttpRequest.Builder().url(ServerConfig.baseUrl + "extra/getDownLoadMainLabels")
                .setMethod(HttpRequest.Method.POST).setBody(HttpRequest.DataType.JSON_OBJ_ONE).build()

        val info = HttpExecutor.instance.execute(request, LexiconLabelParser())

        if (info != null) {
            val data = info.data
            if (info.code != 0 || data.isNullOrEmpty()) {
                LogUtil2.logError(TAG, "request lexicon label error, code = ${info.code}, msg = ${info.msg}")
            } else {
                LexiconLabelManager.instance.insertOrUpdateLexiconLabel(data)
            }
        }

        return LexiconLabelManager.instance.selectAllLexiconLabel().toMutableList()
    }

    override fun loadLexiconData(labelId: String): MutableList<LexiconDataItem> {
        // Unlike the label request, this one sends an encryption header with the AES_GCM mode
        // value and the label id as the labelId parameter.
        val request = HttpRequest.Builder().url(ServerConfig.baseUrl + "file/getDownLoadLabel2List")
            .setMethod(HttpRequest.Method.POST)
            .addHeader("encryption", CryptoMode.AES_GCM.mode().toString())
            .setBody(HttpRequest.DataType.JSON_OBJ_ONE)
            .addParam("labelId", labelId).build()

        val info = HttpExecutor.instance.execute(request, LexiconDataParser())

        if (info != null) {
            val data = info.data
            if (info.code != 0 || data.isNullOrEmpty()) {
                LogUtil2.logError(TAG, "request lexicon data error, labelId = $labelId, code = " +
                        "${info.code}, msg = ${info.msg}")
            } else {
                LexiconManager.instance.insertLexiconData(labelId, data)
            }
        }

        return LexiconManager.instance.selectLexiconDataByLabelId(labelId)
    }

    override fun loadLocalLexiconData(): MutableList<LexiconDataItem> {
        // State 1 is the value dictDownload assigns to lexiconState before a download starts.
        return LexiconManager.instance.selectLexiconDataByState(1)
    }

    /**
     * Mutates the passed item in place, setting AES_GCM encryption and lexiconState 1 before the
     * processor is built from it, so the caller's object shows the new state.
     */
    override fun dictDownload(item: LexiconDataItem) {
        val requestInfo = RequestInfo.create(RequestType.CELL_WORD_DOWNLOAD)
        item.apply {
            encryption = CryptoMode.AES_GCM.mode() // encryption
            lexiconState = 1
        }

        LogUtil2.logInfo(TAG, "start process, lexiconId=${item.lexiconId}")
        val cellDictProcessor = CellDictProcessor(item)

        // 封装成 List，因为 enqueueRequests 方法就是要一个 List 类型的 request 列表。
        val singleRequestList = Collections.singletonList(requestInfo)
        cellDictProcessor.enqueueRequests(singleRequestList)
    }

    override fun dictsDelete(lexiconIdList: List<String>?): Boolean {
        var criticality = false
        try {
            val result = CoreEngine.instance.execute(EngineCommand.UNINSTALL_VOCABULARY, lexiconIdList)
            // Any result that is not an IntResult counts as -1, so only an integer 0 from the
            // engine sets the flag.
            val retCode = (result as? EngineResult.IntResult)?.value ?: -1
            if (retCode == 0) {
                criticality = true
            }
        } catch (throwable: Exception) {
            LogUtil2.logException(throwable)
            LogUtil2.logError(TAG, "unload lexicon fail, error = ${throwable.message}")
        }
        // The database delete runs even after an engine failure or exception; its second argument
        // is 0 when uninstall returned 0 and 1 otherwise, so a thrown exception gives 1.
        return LexiconManager.instance.batchDeleteLexiconDataByLogic(lexiconIdList, if (criticality) 0 else 1)
    }

    override fun resetDbOnBackupFinish() { // 备份完成后重置 db
        // Clears the helper and database references held by DictDbHelper and BaseDao.
        DictDbHelper.instance = null
        BaseDao.writableDatabase = null
    }

    /**
     * Returns null for a null body or any parse failure; a missing code becomes -1, which callers
     * treat as an error, and a missing data field becomes an empty string, which Gson parses to
     * null data.
     */
    class LexiconLabelParser : ErrorCallback.ResponseParser<LabelInfo> {
        override fun parse(response: String?): LabelInfo? {
            return try {
                if (response == null) {
                    null
                } else {
                    val json = JSONObject(response)
                    LabelInfo().apply {
                        code = json.optInt(CODE, -1)
                        msg = json.optString(MSG, "")
                        // The token subclass carries the generic List type, which Gson cannot get
                        // from a plain class literal.
                        data = Gson().fromJson(json.optString(DATA), LexiconLabelListToken().type)
                    }
                }
            } catch (e: Exception) {
                LogUtil2.logException(e)
                LogUtil2.logError(TAG, "parse lexicon label error = ${e.message}")
                null
            }
        }
    }

    /**
     * Follows the same rules as LexiconLabelParser, producing LexiconDataInfo whose data list is
     * built through LexiconDataListToken.
     */
    class LexiconDataParser : ErrorCallback.ResponseParser<LexiconDataInfo> {
        override fun parse(response: String?): LexiconDataInfo? {
            return try {
                if (response == null) {
                    null
                } else {
                    val json = JSONObject(response)
                    LexiconDataInfo().apply {
                        code = json.optInt(CODE, -1)
                        msg = json.optString(MSG, "")
                        data = Gson().fromJson(json.optString(DATA), LexiconDataListToken().type)
                    }
                }
            } catch (e: Exception) {
                LogUtil2.logException(e)
                LogUtil2.logError(TAG, "request lexicon data error = ${e.message}")
                null
            }
        }
    }
}
