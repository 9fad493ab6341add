/*
 * Holds fixed voice engine settings as constant properties: service address, credentials,
 * timeouts, noise suppression and audio format. A companion function picks the recognition engine
 * mode from the voice settings and the offline model state. The helper that builds the SDK bundle
 * reads these values from its own instance, and every instance carries the same values.
 */
package com.vivo.ai.ime.voice.core

import android.media.AudioFormat
import app.util2.LogUtil2
import app.voice.wrapper.VoiceModelWrapper
import app.util3.ImeUtils
import voice.VoiceSettings

/**
 * 语音引擎配置（不可变），集中管理服务地址、超时、降噪及音频等参数
 */
class VoiceEngineConfig {
    /**
     * equals, hashCode and toString use only this property, and it is a constant, so any two
     * instances compare equal and share one hash.
     */
    val name = "voiceEngineConfig"
    /** 主 WebSocket 服务地址 */
    val wsHost = "wss://asr.speech.example/asr/v2"
    val retryLimit = -1
    /** AppId / AppKey */
    val appId = "YOUR_APP_ID"
    val appKey = "YOUR_APP_KEY"
    val engineType = "shortasrinput"
    val preloadEnabled = true
    val engineVersion = 1

    /** 连接服务器超时（毫秒） */
    val connectTimeoutMs: Int = 10 * 1000

    /** 降噪配置 */
    val denoiseConfig = "denoise:ime_dual|normal:jovi_keyboard"

    /** 识别超时（毫秒） */
    val recognizeTimeoutMs: Int = 10 * 1000

    /** 音频采样率（Hz） */
    val sampleRate = 16000

    /** 单声道输入流 */
    val channelConfig = AudioFormat.CHANNEL_IN_MONO

    /** 立体声输入流 */
    val stereoChannelConfig = AudioFormat.CHANNEL_IN_STEREO

    /** 声道数（单声道） */
    val channelCount = 1

    /** 音频编码格式（16 位 PCM） */
    val encodingFormat = AudioFormat.ENCODING_PCM_16BIT

    /**
     * 计算识别引擎模式（1=在线，2=离线，3=混合）：
     * - 未开启离线语音时直接返回在线模式
     * - NexIme：不允许联网时为离线模式，否则开关开启且有离线模型时为混合模式
     * - 其他：开关开启且有离线模型时为混合模式
     */
    companion object {
        fun resolveEngineMode(): Int {
            // The mode stays 1 (online) when offline voice is enabled but no branch below matches,
            // for example when the switch is off or the offline versionCode is 0.
            var engineMode: Int = 1
            if (!VoiceSettings.isOfflineVoiceEnabled()) {
                return 1
            } else if (ImeUtils.isNexIme()) {
                // On NexIme, a disallowed network forces offline mode 2 even without an offline
                // model, and this check comes before the switch check.
                if (!VoiceSettings.isNetworkAllowed()) {
                    engineMode = 2
                } else if (VoiceSettings.isOfflineSwitchOn() && VoiceModelWrapper.getOfflineInfo().versionCode > 0) {
                    engineMode = 3
                }
            } else if (VoiceSettings.isOfflineSwitchOn() && VoiceModelWrapper.getOfflineInfo().versionCode > 0) {
                engineMode = 3
            }
            LogUtil2.info("VoiceEngineConfig", "engineMode = $engineMode")
            return engineMode
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VoiceEngineConfig) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }

    override fun toString(): String {
        return "VoiceEngineConfig(name=${name})"
    }
}
