package com.vivo.ai.ime.setting.net.callback.listener

import com.vivo.ai.ime.setting.bean.SkinItem

/** Told the outcome of a request for one mechanical skin's file: the skin, null when the server has none. */
interface SkinFetchCallback {
    fun onFailed(errCode: Int)

    fun onSuccess(skinItem: SkinItem?)
}
