package app.service

import android.content.Context
import app.skin.SkinCallback
import app.skin.SkinListCallback

interface SkinService {
    /**
     * Both callbacks and the Context may be null.
     */
    fun requestSkinById(id: Int, callBack: SkinCallback?)
    fun requestSkinList(context: Context?, callBack: SkinListCallback?)
}
