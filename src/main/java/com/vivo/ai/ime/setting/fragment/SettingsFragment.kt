package com.vivo.ai.ime.setting.fragment

import android.os.Bundle
import com.vivo.ai.ime.setting.R

/**
 * The main settings screen: entries that open the screens of input, keyboard, lexicon, wubi and
 * about settings.
 */
class SettingsFragment : BaseSettingFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setCardStyle(true)
        setPreferencesFromResource(R.xml.setting, rootKey)
    }
}
