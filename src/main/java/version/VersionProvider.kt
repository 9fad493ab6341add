package version

import app.storage.MmkvStore
import com.vivo.ai.ime.engine.core.CommonCore
import com.vivo.speechsdk.module.asroffline.ASR

/**
 * The versions of the engines and SDKs that the version page lists: the pinyin core's and the
 * speech engine's as they report them ("corePinyin", "fullVoice"), others as stored under their
 * keys in the shared store; empty when none is known.
 */
class VersionProvider private constructor() {

    fun getVersion(key: String): String = when (key) {
        "corePinyin" -> CommonCore.getInstance().engineVersion
        "fullVoice" -> ASR.getEngineVersion()
        else -> MmkvStore.instance.getString(key, "") ?: ""
    }

    companion object {
        @JvmStatic
        val instance: VersionProvider by lazy { VersionProvider() }
    }
}
