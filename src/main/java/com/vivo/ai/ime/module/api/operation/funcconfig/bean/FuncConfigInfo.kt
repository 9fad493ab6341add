package com.vivo.ai.ime.module.api.operation.funcconfig.bean

/**
 * The function switches that the server's function config gives (which features are shielded, and
 * a few limits). Until a config is applied, every feature is on and the limits keep their defaults.
 */
class FuncConfigInfo {
    /** Server-tuned thresholds of fuzzy voice recognition. */
    class FuzzyConfig {
        @JvmField var switchEnable = false
        @JvmField var extensionValue = 0f
        @JvmField var invalidValue = 0f
        @JvmField var validValue = 0f

        fun getSwitchEnable() = switchEnable
        fun getExtensionValue() = extensionValue
        fun getInvalidValue() = invalidValue
        fun getValidValue() = validValue
    }

    companion object {
        @get:JvmName("info")
        @set:JvmName("info")
        var info: FuncConfigInfo = FuncConfigInfo()

        @JvmStatic
        fun getInfo(): FuncConfigInfo = info
    }

    @JvmField var isShieldSkin = false
    @JvmField var isShieldTranslate = false
    @JvmField var isShieldLorlaLio = false
    @JvmField var isShieldInline = false
    @JvmField var isShieldExperiencePlan = false
    @JvmField var isShieldEmoticonRecommend = false
    @JvmField var isShieldCloudWord = false
    @JvmField var isShieldDownloadVoca = false
    @JvmField var isShieldMeme = false
    @JvmField var isShieldOfflineVoice = false
    @JvmField var isSwitchVoiceModelServer = false
    @JvmField var isJapaneseKeyboardBlackList = false
    @JvmField var clipboardRegx: String? = null
    @JvmField var fuzzyConfig: FuzzyConfig? = null
    /** Hours between two summary requests. */
    @JvmField var requestSummaryTime = 24
    /** Milliseconds that a cloud word request waits after the last key. */
    @JvmField var cloudWordTriggerDelayedTime = 0L

    fun isShieldSkin() = isShieldSkin
    fun isShieldCloudWord() = isShieldCloudWord
    fun isShieldEmoticonRecommend() = isShieldEmoticonRecommend
    fun isShieldMeme() = isShieldMeme
    fun isShieldOfflineVoice() = isShieldOfflineVoice
}
