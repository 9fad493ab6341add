/*
 * Shows a version page with no fragment: it swaps in its own layout and title, and its initView,
 * called from the base onCreate after setContentView, fills four text views with the app version
 * and the pinyin, handwriting and voice component versions. Each view is looked up null-safely, so
 * one missing from the layout is skipped. The toolbar's navigation icon is set again both here and
 * after each configuration change.
 */
package com.vivo.ai.ime.setting.activity

import android.content.res.Configuration
import android.view.ViewGroup
import android.widget.TextView
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.upgrade.UpgradeUtils
import dimen.DimenUtils
import version.VersionProvider

class CoreVersionActivity : BaseSettingActivity() {

    /**
     * Null makes the base onCreate skip the fragment transaction, so this layout needs no
     * preference container.
     */
    override val fragment: BaseSettingFragment?
        get() = null

    override val layoutResId: Int
        get() = R.layout.core_ver_setting

    override val titleStringId: Int?
        get() = R.string.version_info

    override fun initView() {
        super.initView()
        val root = findViewById<ViewGroup>(R.id.root_layout)
        root?.let { DimenUtils.adaptRootView(it) }
        //ime ver
        findViewById<TextView>(R.id.ime_ver)?.run {
            text = getString(R.string.app_name_with_version,
                getString(com.vivo.vinput.common_base.R.string.app_name), UpgradeUtils.getSystemInfo())
        }
        findViewById<TextView>(R.id.pinyin_core_ver)?.run {
            // Each component line uses the same format string with a label and the version looked
            // up by its key, here corePinyin.
            text = getString(R.string.ime_core_version_format,
                getString(R.string.ime_py_core_version), VersionProvider.instance.getVersion("corePinyin"))
        }
        findViewById<TextView>(R.id.hw_core_ver)?.run {
            text = getString(R.string.ime_core_version_format,
                getString(R.string.ime_hw_core_version), VersionProvider.instance.getVersion("coreHandWrite"))
        }
        findViewById<TextView>(R.id.voice_sdk_ver)?.run {
            val voiceVersion = VersionProvider.instance.getVersion("fullVoice")
            text = getString(R.string.ime_core_version_format,
                getString(R.string.ime_voice_sdk_version), voiceVersion)
        }
        mToolBar = findViewById(R.id.vToolbar)
        mToolBar?.setNavigationIcon(3859)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mToolBar = findViewById(R.id.vToolbar)
        mToolBar?.setNavigationIcon(3859)
    }
}
