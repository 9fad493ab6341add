package com.vivo.ai.ime.setting.fragment

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.vivo.ai.ime.setting.utils.SettingDataWatcher

/**
 * Base of the setting screens: a preference screen that listens to its own preferences and, while
 * it lives, to the setting changes that SettingDataWatcher reports.
 */
abstract class BaseSettingFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {
    var cardStyle = false

    /** The listener of the screens that give it as a value; none by default. */
    open val dataChangeListener: SettingDataWatcher.DataChangeListener? = null

    /** The listener that this screen registers with SettingDataWatcher. */
    open fun getDataWatcher(): SettingDataWatcher.DataChangeListener? = dataChangeListener

    @JvmName("applyCardStyle")
    fun setCardStyle(cardStyle: Boolean) {
        this.cardStyle = cardStyle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getDataWatcher()?.let { SettingDataWatcher.register(it) }
    }

    override fun onDestroy() {
        getDataWatcher()?.let { SettingDataWatcher.unregister(it) }
        super.onDestroy()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean = true
}
