/*
 * Builds the parameters of the voice model download session as JSON strings: the download URL with
 * device limit values, and the installed model, app and ASR engine versions together with platform
 * and NPU support.
 */
package ime.voice.update

import android.content.Context
import app.storage.MmkvStore
import app.util2.AppInfoUtils
import app.util2.SystemUtils
import app.voice.wrapper.VoiceModelWrapper
import com.alibaba.fastjson.JSONObject
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.voice.core.VoiceCore
import com.vivo.speechsdk.module.asroffline.ASR
import io.DdsSessionBase
import npu.NpuSupport

/**
 * 语音模型下载请求参数描述
 */
class VoiceModelRequest(mode: Int) : DdsSessionBase(mode) {

    override fun getAppId(): String {
        // The returned value is a JSON string, not a plain id: it holds the request URL and a
        // limitCondition object with network, battery, temperature, charging and screen values.
        val equipCategoryInfo = JSONObject()
        equipCategoryInfo["reqUrl"] = getHost()

        val limitCondition = JSONObject()
        limitCondition["net"] = "all"
        limitCondition["battery"] = 30
        limitCondition["temperature"] = 38
        limitCondition["charging"] = true
        limitCondition["screen"] = "off"
        equipCategoryInfo["limitCondition"] = limitCondition
        return equipCategoryInfo.toString()
    }

    override fun getSecret() = "ime_voice"

    override fun getChannel(): String {
        val jsonObj = JSONObject()
        val imeParam = JSONObject()
        imeParam["modelVersionName"] = VoiceModelWrapper.getOfflineInfo().versionName
        imeParam["modelVersionCode"] = VoiceModelWrapper.getOfflineInfo().versionCode
        // The session's context is cast to a nullable Context before the version name is read from
        // it.
        val context = context as Context?
        imeParam["appVersion"] = AppInfoUtils.getVersionName(context)
        imeParam["appVersionCode"] = AppInfoUtils.getVersionCode(ModuleApp.app).toString()

        // A stored value other than "0" is sent as is; the default "0" means nothing was stored,
        // so the ASR engine version is read directly.
        var coreVoice = MmkvStore.instance.mmkv.decodeString("coreVoice", "0")
        if ("0" == coreVoice) {
            // the voice core instance is obtained before the engine version is read
            VoiceCore.instance
            coreVoice = ASR.getEngineVersion()
        }
        imeParam["asrVersion"] = coreVoice
        imeParam["productPlatform"] = SystemUtils.getPlatform()
        imeParam["requestType"] = "1"
        // NPU support is sent as the string "1" or "0", like requestType, not as a boolean.
        imeParam["supportNPU"] = if (NpuSupport.isSupported()) "1" else "0"

        jsonObj["imeParam"] = imeParam
        return jsonObj.toString()
    }

    override fun getHost(): String {
        return VoiceModelWrapper.getModel().getDownloadUrl()
    }
}
