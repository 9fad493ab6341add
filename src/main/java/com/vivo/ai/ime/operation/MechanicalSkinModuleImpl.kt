package com.vivo.ai.ime.operation

import android.content.Context
import app.service.SkinService
import app.util3.UrlConfig
import com.xiaojinzi.component.anno.ServiceAnno
import http.HttpRequest
import http.ResultCodes
import skin.SkinByIdResponseHandler
import skin.SkinListResponseHandler
import skincallback.SkinByIdCallback
import skincallback.SkinListCallback

@ServiceAnno(singleTon = true, value = [SkinService::class])
class MechanicalSkinModuleImpl : SkinService {
    /**
     * skinId is not sent in the request; it only goes to SkinByIdResponseHandler together with the
     * callback.
     */
    override fun requestSkinById(skinId: Int, callback: SkinByIdCallback) {
        val builder = HttpRequest.Builder()
        // Both skin requests use this same path and POST setup and differ only in their response
        // handler, so changing the path here affects both.
        android.support.v4.media.b_2.u(UrlConfig.BASE_URL, "keyboardSkin/getFileInfo", builder)
        builder.setMethod(HttpRequest.Method.POST)
        builder.setDataType()
        val request = builder.build()
        ResultCodes.Holder.instance.enqueue(request, SkinByIdResponseHandler(skinId, callback))
    }


    override fun requestSkinList(context: Context, callback: SkinListCallback) {
        val builder = HttpRequest.Builder()
        android.support.v4.media.b_2.u(UrlConfig.BASE_URL, "keyboardSkin/getFileInfo", builder)
        builder.setMethod(HttpRequest.Method.POST)
        builder.setDataType()
        val request = builder.build()
        ResultCodes.Holder.instance.enqueue(request, SkinListResponseHandler(callback))
    }
}
