package com.vivo.ai.ime.setting.activity

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.VoiceSettingFragment

/**
 * Base layout hosting VoiceSettingFragment under the voice settings title; opened through the
 * settings route "Setting/VoiceSettingActivity" (the voice panel's settings entry).
 */
class VoiceSettingActivity : BaseSettingActivity() {

    override val fragment: BaseSettingFragment?
        get() = VoiceSettingFragment()

    override val titleStringId: Int?
        get() = R.string.desc_voice_setting
}
