package com.vivo.ai.ime.setting.activity

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment

/**
 * The fuzzy pinyin page, opened from the input settings' fuzzy row while all_on is stored as true.
 * No fragment of its own is here, so it shows its title over the base layout.
 */
class FuzzySettingActivity : BaseSettingActivity() {

    override val fragment: BaseSettingFragment?
        get() = null

    override val titleStringId: Int?
        get() = R.string.fuzzy_setting
}
