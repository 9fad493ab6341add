/*
 * Settings page for the WuBi input scheme with four checkboxes, each stored under the same key as
 * its preference. Creating the preferences inflates the layout, records in both stores that the
 * scheme settings have been entered, and registers the page as the change listener. Each change
 * writes the new boolean into the setting cache. Every resume, including one triggered by the data
 * watcher, reloads all four checkboxes from the cache.
 */
package com.vivo.ai.ime.setting.fragment

import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import app.storage.MmkvStore

class WuBiSettingFragment: BaseSettingFragment() {
    var wuBiPyMixturePref: CheckBoxPreference? = null

    var wuBiRecallSuffixPref: CheckBoxPreference? = null

    var fourCodeOnlyPref: CheckBoxPreference? = null

    var fifthCodeFirstChoicePref: CheckBoxPreference? = null

    /**
     * Re-running onResume on a data change reloads the checkboxes when the cached settings change
     * elsewhere.
     */
    private val dataWatcher = object : SettingDataWatcher.DataChangeListener {
        override fun onDataChanged() {
            onResume()
        }
    }

    override fun getDataWatcher(): SettingDataWatcher.DataChangeListener? {
        return dataWatcher
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FfpmRecorder.instance.recordPageName("WuBiSettingFragment")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setCardStyle(true)
        setPreferencesFromResource(R.xml.wubi_setting, rootKey)
        // The entered flag is written to both stores, as the int 1 and as the boolean true.
        SettingCache.setInt("hasEnterWubiSchemeSetting", 1)
        MmkvStore.instance.putBoolean("hasEnterWubiSchemeSetting", true)
        wuBiPyMixturePref = findPreference("wuBiPyMixture")
        wuBiRecallSuffixPref = findPreference("wuBiRecallSuffix")

        fourCodeOnlyPref = findPreference("fourCodeOnlyAutoOnScreen")
        fifthCodeFirstChoicePref = findPreference("fifthCodeFirstChoiceOnScreen")

        wuBiPyMixturePref?.onPreferenceChangeListener = this
        wuBiRecallSuffixPref?.onPreferenceChangeListener = this
        fourCodeOnlyPref?.onPreferenceChangeListener = this
        fifthCodeFirstChoicePref?.onPreferenceChangeListener = this
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // A null or non-boolean value becomes false, because only the string "true" matches.
        var isChecked = newValue.toString() == "true"
        when(preference) {
            wuBiPyMixturePref->{
                SettingCache.setBoolean("wuBiPyMixture", isChecked)
            }
            wuBiRecallSuffixPref->{
                SettingCache.setBoolean("wuBiRecallSuffix", isChecked)
            }
            fourCodeOnlyPref->{
                SettingCache.setBoolean("fourCodeOnlyAutoOnScreen", isChecked)
            }
            fifthCodeFirstChoicePref->{
                SettingCache.setBoolean("fifthCodeFirstChoiceOnScreen", isChecked)
            }
        }
        // Returning true lets the preference accept its new checked state.
        return true
    }

    override fun onResume() {
        super.onResume()
        wuBiPyMixturePref?.let { it.isChecked = SettingCache.getBooleanValue("wuBiPyMixture") }
        wuBiRecallSuffixPref?.let { it.isChecked = SettingCache.getBooleanValue("wuBiRecallSuffix") }
        fifthCodeFirstChoicePref?.let { it.isChecked = SettingCache.getBooleanValue("fifthCodeFirstChoiceOnScreen") }
        fourCodeOnlyPref?.let { it.isChecked = SettingCache.getBooleanValue("fourCodeOnlyAutoOnScreen") }
    }
}
