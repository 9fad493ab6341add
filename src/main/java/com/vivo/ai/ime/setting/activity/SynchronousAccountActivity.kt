package com.vivo.ai.ime.setting.activity

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.SynchronousAccountFragment

/**
 * The account sync page, opened by the action com.vivo.ai.ime.synchronoussetting (the tool box's
 * account sync item): SynchronousAccountFragment under the base layout's title.
 */
class SynchronousAccountActivity : BaseSettingActivity() {

    override val fragment: BaseSettingFragment?
        get() = SynchronousAccountFragment()

    override val titleStringId: Int?
        get() = R.string.synchronous_setting
}
