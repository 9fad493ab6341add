/*
 * Sends a translation request. It creates a request ID, hands that ID to TranslateManager through
 * PluginAgent, and then posts the text, language, traditional-input setting and ID to the
 * translation path. The request is enqueued with a TranslateRequest handler that holds the
 * original text and the callback.
 */
package com.vivo.ai.ime.operation

import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.xiaojinzi.component.anno.ServiceAnno
import app.service.TranslateService
import app.util3.UrlConfig
import http.HttpRequest
import http.OperationHttpClient
import translate.TranslateManager
import translate.TranslateRequest
import translate.callback.TranslateCallback
import java.util.Locale
import java.util.UUID

@ServiceAnno(singleTon = true, value = [TranslateService::class])
class TranslateModelImpl : TranslateService {
    override fun requestTranslateModel(info: String, type: String, callBack: TranslateCallback) {
        // Removing the hyphens and upper-casing the UUID gives 32 hex characters. The same ID goes
        // to TranslateManager and into the requestId parameter.
        val requestId = UUID.randomUUID().toString().replace("-", "").uppercase(Locale.getDefault())
        PluginAgent.aop("TranslateManager", "setUUID", null, TranslateManager, arrayOf<Any?>(requestId))
        val builder = HttpRequest.Builder()
        android.support.v4.media.StringErrorHelper.setUrl(UrlConfig.BASE_URL, "/translation/getResult", builder)
        builder.setMethod(HttpRequest.Method.POST)
        builder.setDataType(dataType = HttpRequest.DataType.JSON_OBJ_ONE)
        builder.addParam("text", info)
        builder.addParam("lang", type)
        builder.addParam(
            "isCHT",
            ImeSettings.Holder.Singleton.instance.getBooleanValue("traditionalInput").toString()
        )
        builder.addParam("requestId", requestId)
        val request = builder.build()
        OperationHttpClient.Holder.instance.enqueue(request, TranslateRequest(info, callBack))
    }
}
