package com.vivo.ai.ime.setting.activity

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.FuzzySettingFragment

/**
 * The fuzzy pinyin page, opened from the input settings' fuzzy row while all_on is stored as true:
 * FuzzySettingFragment's switches under the base layout's title.
 */
class FuzzySettingActivity : BaseSettingActivity() {

    override val fragment: BaseSettingFragment?
        get() = FuzzySettingFragment()

    override val titleStringId: Int?
        get() = R.string.fuzzy_setting
}
