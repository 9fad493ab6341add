package com.vivo.ai.ime.setting.activity

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.WuBiSettingFragment

/**
 * Base layout hosting WuBiSettingFragment under the wubi input title; opened from the input
 * settings' wubi row.
 */
class WuBiSettingActivity : BaseSettingActivity() {

    override val fragment: BaseSettingFragment?
        get() = WuBiSettingFragment()

    override val titleStringId: Int?
        get() = R.string.wubi_input_setting
}
