/*
 * Builds the Bundle handed to the speech SDK from a VoiceEngineConfig, the privacy setting,
 * notification resources, the offline model directory and the resolved engine mode. As a side
 * effect, buildBundle also turns SDK networking on or off, so each call changes global SDK state
 * as well as returning the Bundle.
 */
package com.vivo.ai.ime.voice.core

import android.os.Bundle
import app.util2.LogUtil2
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.voice.ModuleApp
import com.vivo.ai.ime.voice.R
import com.vivo.speechsdk.api.SpeechSdk
import app.voice.wrapper.VoiceModelWrapper
import app.util3.ImeUtils

/**
 * 引擎配置构建器，将 [VoiceEngineConfig] 转换为语音 SDK 使用的 Bundle
 */
class VoiceEngineHelper {

    private val config = VoiceEngineConfig()


    companion object {
        private var packageName: String = ""
    }

    /**
     * 构造语音 SDK 需要的 Bundle 参数
     */
    fun buildBundle(): Bundle {
        val bundle = Bundle()
        val cfg = config
        bundle.putString("key_appid", cfg.appId)
        bundle.putString("key_appkey", cfg.appKey)
        bundle.putString("key_engine_type", cfg.engineType)
        bundle.putString("key_ws_host", cfg.wsHost)
        bundle.putBoolean("key_preload_enable", cfg.preloadEnabled)
        bundle.putBoolean("key_pro_version", ImeUtils.isNexIme())

        // The !! throws a NullPointerException when the voiceIdentification setting has no value,
        // so no bundle is built in that case.
        val isShowPrivacy = SettingCache.getBoolean("voiceIdentification")!!
        bundle.putBoolean("key_keep_user_data_enable", isShowPrivacy)

        bundle.putString("notification_title", ModuleApp.appContext.getString(R.string.voice_input_service_is_running))
        bundle.putString("notification_content", "")
        bundle.putInt("notification_small_icon", UiR.drawable.ic_notification_status_white)
        bundle.putInt("notification_icon_res", UiR.drawable.ic_notification_logo)
        bundle.putInt("key_service_start_mode", 1)
        val bAsrResPath = VoiceModelWrapper.getModel().modelDir
        bundle.putString("key_asr_res_path", bAsrResPath)

        // 识别引擎模式
        val engineMode = VoiceEngineConfig.resolveEngineMode()
        LogUtil2.info("VoiceEngineHelper", "engineMode = $engineMode")
        // The mode is ORed together with 0x1000, so mixed mode 3 is sent as 0x1003 (4099).
        bundle.putInt("key_engine_mode", engineMode or 0x1000)
        // 离线模式（2）下禁用网络
        SpeechSdk.setNetEnable(engineMode != 2)
        return bundle
    }

}
