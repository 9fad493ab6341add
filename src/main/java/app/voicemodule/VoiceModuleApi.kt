package app.voicemodule

import voice.VoiceConfigManager

/** The voice module as the keyboard asks it: which offline models are installed. */
class VoiceModuleApi private constructor() {

    /** How many offline voice models are installed (the device has one model config). */
    class VoiceOfflineInfo(val installedModelCount: Int)

    /** A model counts as installed once its manifest gives a version above 0. */
    val voiceOfflineInfo: VoiceOfflineInfo
        get() = VoiceOfflineInfo(if (VoiceConfigManager.getVoiceOfflineInfo().versionCode > 0) 1 else 0)

    companion object {
        @JvmField
        val instance = VoiceModuleApi()
    }
}
