package com.vivo.ai.ime.setting.net.callback

import callback.ErrorCallback
import com.vivo.ai.ime.setting.manager.MechanicalSkinService
import com.vivo.ai.ime.setting.net.callback.listener.SkinFetchCallback

/** Answer to the request for one skin's file: hands [callback] the skin of [skinId], null when the server lists none. */
class SingleSkinInfoCallback(private val callback: SkinFetchCallback, private val skinId: Int) : ErrorCallback {
    override val parser: ErrorCallback.Parser = ErrorCallback.StringParser()

    override fun onError(code: Int, trace: String) {
        callback.onFailed(code)
    }

    override fun onResult(code: Int, data: Any?) {
        val skins = MechanicalSkinService.instance.getSkinInfoFromJson(data as? String ?: "")
        callback.onSuccess(skins.firstOrNull { it.skinId == skinId })
    }
}
