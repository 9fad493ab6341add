package xunfeimodel

import android.content.Context
import app.engine.vivo.ResultCallback
import com.vivo.ai.ime.japanengine.JapanCore

/**
 * The model files of the iFlytek (Xunfei) Japanese engine: initFiles installs a downloaded language
 * package into the Japanese core, which answers through the callback.
 */
class XunfeiModelManager {
    fun initFiles(context: Context, zipPath: String?, language: String?, version: String?, callback: ResultCallback?) {
        JapanCore.instance.install(context, zipPath, language, version, callback)
    }

    object Holder {
        @JvmField
        val instance = XunfeiModelManager()
    }
}
