package com.vivo.ai.ime.setting.net.callback.listener

import com.vivo.ai.ime.setting.bean.SkinItem

/** Told the outcome of a request for the mechanical skin list: the response and its skins. */
interface SkinRequestCallback {
    fun onFailed(errCode: Int)

    fun onSuccess(content: String, skinList: List<SkinItem>)
}
