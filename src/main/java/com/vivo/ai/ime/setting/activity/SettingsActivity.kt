/*
 * Hosts the settings screen by supplying a SettingsFragment and the settings title. Before the
 * base onCreate runs, it reads the SOURCE intent extra, passes it to PluginAgent.aop with
 * SettingVCodeCallback, and logs it.
 */
package com.vivo.ai.ime.setting.activity

import android.os.Bundle

import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.SettingsFragment
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.xiaojinzi.component.anno.RouterAnno

import com.vivo.ai.ime.util.Logger
import ime.common.app.core.setting.ui.SettingVCodeCallback

@RouterAnno(
    host = "Setting",
    path = "SettingsActivity"
)
class SettingsActivity : BaseSettingActivity() {

    /**
     * The getter builds a new SettingsFragment every time it is read.
     */
    override val fragment: BaseSettingFragment?
        get() = SettingsFragment()

    override val titleStringId: Int?
        get() = R.string.settings

    override fun onCreate(savedInstanceState: Bundle?) {
        // Falls back to 1 when there is no intent or no SOURCE extra.
        var source = intent?.getIntExtra("SOURCE", 1) ?: 1
        PluginAgent.aop("SettingVCode", "10239", null, SettingVCodeCallback.instance, arrayOf<Any>(source))
        Logger.log("SettingVCode","onClickSource source:$source")
        super.onCreate(savedInstanceState)
    }

}
