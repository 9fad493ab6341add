package com.vivo.ai.ime.setting.net.callback

import callback.ErrorCallback
import com.vivo.ai.ime.setting.manager.MechanicalSkinService
import com.vivo.ai.ime.setting.net.callback.listener.SkinRequestCallback

/** Answer to the request for the mechanical skin list: hands the response and its skins to [callback]. */
class SkinFileInfoCallback(private val callback: SkinRequestCallback) : ErrorCallback {
    override val parser: ErrorCallback.Parser = ErrorCallback.StringParser()

    override fun onError(code: Int, trace: String) {
        callback.onFailed(code)
    }

    override fun onResult(code: Int, data: Any?) {
        val content = data as? String ?: ""
        callback.onSuccess(content, MechanicalSkinService.instance.getSkinInfoFromJson(content))
    }
}
