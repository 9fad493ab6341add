package app.service

import android.content.Context
import com.vivo.ai.ime.setting.net.callback.listener.SkinFetchCallback
import com.vivo.ai.ime.setting.net.callback.listener.SkinRequestCallback

interface SkinService {
    /**
     * The callback is told the answer; the Context is not sent.
     */
    fun requestSkinById(id: Int, callBack: SkinFetchCallback)
    fun requestSkinList(context: Context, callBack: SkinRequestCallback)
}
