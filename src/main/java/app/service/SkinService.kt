package app.service

import android.content.Context
import com.vivo.ai.ime.setting.net.callback.listener.SkinFetchCallback as SkinCallback
import com.vivo.ai.ime.setting.net.callback.listener.SkinRequestCallback as SkinListCallback

interface SkinService {
    /**
     * The callback is told the answer; the Context is not sent.
     */
    fun requestSkinById(id: Int, callBack: SkinCallback)
    fun requestSkinList(context: Context, callBack: SkinListCallback)
}
