package gptkit

import com.google.gson.Gson
import com.vivo.ai.ime.module.api.aicreate.bean.AisTaskInfo
import com.vivo.aisdk.mlupdate.local.MLUpdateLocalManager
import creation.DownloadStatusCallback
import app.util2.LogUtil2
import org.json.JSONArray

/**
 * Turns the update service's model info into an AisTaskInfo for the callback. A failed query, or
 * data that doesn't parse, reports null.
 */
open class ModelInfoCallback(
    private val startTime: Long,
    private val callback: DownloadStatusCallback?
) : MLUpdateLocalManager.ResultCallback {
    override fun onResult(code: Int, data: String?) {
        LogUtil2.info("AisWrapper", "${javaClass.simpleName} code=$code cost=${System.currentTimeMillis() - startTime}")
        val info = if (code == 0 && data != null) {
            try {
                val json = data.trim().let { if (it.startsWith("[")) JSONArray(it).optString(0) else it }
                Gson().fromJson(json, AisTaskInfo::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
        callback?.updateDownloadState(info)
    }
}
