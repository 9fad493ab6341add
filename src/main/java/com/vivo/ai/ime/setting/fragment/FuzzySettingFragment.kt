package com.vivo.ai.ime.setting.fragment

import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import app.service.WordDataServiceHolder
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache

/**
 * The fuzzy pinyin switches (xml/fuzzy_setting): each is stored in SettingCache under its
 * preference's key (ch_c, sh_s, ...), and the engine is given the new fuzzy list at once.
 */
class FuzzySettingFragment : BaseSettingFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setCardStyle(true)
        setPreferencesFromResource(R.xml.fuzzy_setting, rootKey)
        for (i in 0 until preferenceScreen.preferenceCount) {
            (preferenceScreen.getPreference(i) as? CheckBoxPreference)?.let {
                it.isChecked = SettingCache.getBooleanValue(it.key)
                it.onPreferenceChangeListener = this
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        SettingCache.setBoolean(preference.key, newValue.toString() == "true")
        WordDataServiceHolder.wordDataService.setFuzzyAndEmoji()
        return true
    }
}
