/*
 * Fetches meme tags, memes for one tag, and face-search meme results over HTTP. Each method fills
 * an HttpRequest.Builder with URL, POST method, data type and parameters, builds it, and enqueues
 * it on the shared OperationHttpClient. The enqueue wraps the caller's callback in a logger type,
 * which receives the reply asynchronously. The tag requests go to paths under the base URL, while
 * the search goes to a separate face-search URL.
 */
package com.vivo.ai.ime.operation

import app.meme.MemeResultCallback
import app.meme2.MemeResultLogger
import app.meme2.StringLogger
import app.meme2.TextLogger
import app.service.MemeService
import app.util2.AppInfoUtils
import app.util3.UrlConfig
import appcontext.AppContextHolder
import com.xiaojinzi.component.anno.ServiceAnno
import facesearch.FspInfo
import http.HttpRequest
import http.OperationHttpClient
import memetag.MemeTagCallback

@ServiceAnno(singleTon = true, value = [MemeService::class])
class MemeModuleImpl : MemeService {
    override fun getAllTag(callBack: MemeTagCallback) {
        val builder = HttpRequest.Builder()
        android.support.v4.media.StringErrorHelper.setUrl(UrlConfig.BASE_URL, "emoticons/getAllTabData", builder)
        builder.setMethod(HttpRequest.Method.POST)
        builder.setDataType()
        val request = builder.build()
        // No parameters are added, and the reply goes to a TextLogger that wraps the tag callback.
        OperationHttpClient.Holder.instance.enqueue(request, TextLogger(callBack))
    }

    override fun getMemeByTag(
        tagId: Number,
        offset: Int,
        limit: Int,
        callBack: MemeTagCallback
    ) {
        val builder = HttpRequest.Builder()
        android.support.v4.media.StringErrorHelper.setUrl(UrlConfig.BASE_URL, "emoticons/getEmoticonsByTabId", builder)
        builder.setMethod(HttpRequest.Method.POST)
        // Numeric values are sent as decimal strings: tagId 7, offset 0 and limit 20 become "7",
        // "0" and "20". Offset and limit are passed through without range checks.
        builder.addParam("tabId", tagId.toString())
        builder.addParam("offset", offset.toString())
        builder.addParam("limit", limit.toString())
        builder.setDataType(dataType = HttpRequest.DataType.JSON_OBJ_ONE)
        val request = builder.build()
        OperationHttpClient.Holder.instance.enqueue(request, StringLogger(callBack))
    }

    override fun getSearchMemes(fspInfo: FspInfo, callback: MemeResultCallback) {
        val builder = HttpRequest.Builder()
        // The URL is assigned directly, so no path is joined onto a base.
        builder.url = UrlConfig.FACE_SEARCH_URL
        builder.setMethod(HttpRequest.Method.POST)
        builder.setDataType(dataType = HttpRequest.DataType.TEXT)
        builder.addParam("query", fspInfo.query)
        builder.addParam("req_type", fspInfo.reqType.toString())
        builder.addParam("img_idx", fspInfo.imgIdx.toString())
        builder.addParam("img_num", fspInfo.imgNum.toString())
        builder.addParam("sid", fspInfo.sid)
        // is_wl is sent as "1" only when isWl is true. Otherwise the parameter is left out
        // entirely rather than sent as "0".
        if (fspInfo.isWl) builder.addParam("is_wl", "1")
        // Both version lookups force-unwrap AppContextHolder.instance, so calling this while the
        // holder is null throws a NullPointerException.
        builder.addParam("app_version_name", AppInfoUtils.getVersionName(AppContextHolder.instance!!))
        builder.addParam("app_version_code", AppInfoUtils.getVersionCode(AppContextHolder.instance!!).toString())
        val request = builder.build()
        OperationHttpClient.Holder.instance.enqueue(request, MemeResultLogger(callback))
    }
}
