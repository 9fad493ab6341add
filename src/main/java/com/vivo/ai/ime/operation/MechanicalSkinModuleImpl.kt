/*
 * Serves skin lookups by building POST requests against the base URL and enqueuing them on the
 * shared OperationHttpClient. Both methods build an identical request with no parameters. They
 * differ only in the response handler, which wraps the caller's callback and receives the reply
 * asynchronously.
 */
package com.vivo.ai.ime.operation

import android.content.Context
import app.service.SkinService
import app.util3.UrlConfig
import com.xiaojinzi.component.anno.ServiceAnno
import http.HttpRequest
import http.OperationHttpClient
import com.vivo.ai.ime.setting.net.callback.SingleSkinInfoCallback
import com.vivo.ai.ime.setting.net.callback.SkinFileInfoCallback as SkinListResponseHandler
import com.vivo.ai.ime.setting.net.callback.listener.SkinFetchCallback as SkinByIdCallback
import com.vivo.ai.ime.setting.net.callback.listener.SkinRequestCallback as SkinListCallback

@ServiceAnno(singleTon = true, value = [SkinService::class])
class MechanicalSkinModuleImpl : SkinService {
    /**
     * skinId is not sent in the request; it only goes to SingleSkinInfoCallback together with the
     * callback.
     */
    override fun requestSkinById(skinId: Int, callback: SkinByIdCallback) {
        val builder = HttpRequest.Builder()
        // StringErrorHelper joins the path to UrlConfig.BASE_URL and writes the result into the
        // builder. It has to run before build().
        android.support.v4.media.StringErrorHelper.setUrl(UrlConfig.BASE_URL, "keyboardSkin/getFileInfo", builder)
        builder.setMethod(HttpRequest.Method.POST)
        // setDataType() is called with its default argument here, unlike the JSON_OBJ_ONE that the
        // meme and translate requests pass.
        builder.setDataType()
        val request = builder.build()
        OperationHttpClient.Holder.instance.enqueue(request, SingleSkinInfoCallback(callback, skinId))
    }


    /**
     * The context parameter is not used. No parameters are added, so the only difference from
     * requestSkinById is the handler passed to enqueue.
     */
    override fun requestSkinList(context: Context, callback: SkinListCallback) {
        val builder = HttpRequest.Builder()
        android.support.v4.media.StringErrorHelper.setUrl(UrlConfig.BASE_URL, "keyboardSkin/getFileInfo", builder)
        builder.setMethod(HttpRequest.Method.POST)
        builder.setDataType()
        val request = builder.build()
        OperationHttpClient.Holder.instance.enqueue(request, SkinListResponseHandler(callback))
    }
}
