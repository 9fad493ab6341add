package com.vivo.ai.ime.setting.fragment

import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache

/**
 * The about screen's settings: the update switch (its dialog unchecks it on dismiss unless
 * keepState is set) and the memory switch, stored in SettingCache under its preference's key.
 */
class AboutSettingFragment : BaseSettingFragment() {
    var updatePreference: CheckBoxPreference? = null

    var memoryPreference: CheckBoxPreference? = null

    /** Set while the update switch must keep its state when its dialog is dismissed. */
    var keepState = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setCardStyle(true)
        setPreferencesFromResource(R.xml.about_setting, rootKey)
        updatePreference = findPreference("autoUpdate")
        memoryPreference = findPreference("vMemorySwitch")
        memoryPreference?.isChecked = SettingCache.getBooleanValue("vMemorySwitch")
        memoryPreference?.onPreferenceChangeListener = this
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference == memoryPreference) updateMemorySwitch(newValue.toString() == "true")
        return true
    }

    fun updateMemorySwitch(isOn: Boolean) {
        SettingCache.setBoolean("vMemorySwitch", isOn)
        memoryPreference?.isChecked = isOn
    }
}
