/*
 * Reuses the base settings page, changing only the fragment and title; the getter creates a new
 * MultiKeyboardFragment on each read.
 */
package com.vivo.ai.ime.setting.activity

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.MultiKeyboardFragment

class MultiKeyboardActivity : BaseSettingActivity() {

    override val fragment: BaseSettingFragment?
        get() = MultiKeyboardFragment()

    override val titleStringId: Int?
        get() = R.string.multi_keyboard
}
