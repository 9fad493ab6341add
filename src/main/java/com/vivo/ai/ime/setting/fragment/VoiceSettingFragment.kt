package com.vivo.ai.ime.setting.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.preference.SwitchPreferenceCompat
import com.vivo.ai.ime.setting.R

/**
 * The voice settings: the switch of voice input and the offline voice package. While the offline
 * package's version is asked for, [loadingDialog] stands; the answer (DispatchRunnable type 1)
 * takes it down, sets the offline switch and shows or hides the badge of a newer package.
 */
class VoiceSettingFragment : BaseSettingFragment() {
    var loadingDialog: Dialog? = null
    var switchPreference: SwitchPreferenceCompat? = null
    var voiceOfflinePreference: OfflinePreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        val screen = preferenceManager.createPreferenceScreen(context)
        switchPreference = SwitchPreferenceCompat(context).apply {
            key = "voice_input"
            title = getString(R.string.desc_voice_setting)
        }
        voiceOfflinePreference = OfflinePreference(context).apply {
            key = "voice_offline"
            title = getString(R.string.voice_offline_title)
        }
        screen.addPreference(switchPreference!!)
        screen.addPreference(voiceOfflinePreference!!)
        preferenceScreen = screen
    }

    /** Sets the offline voice switch (off when there is no package to download). */
    fun updateOfflineSwitch(enabled: Boolean) {
        voiceOfflinePreference?.isChecked = enabled
    }

    /** The offline voice switch; its badge (the summary) tells that a newer package is there. */
    class OfflinePreference(context: Context) : SwitchPreferenceCompat(context) {
        fun setBadgeVisibility(visible: Boolean) {
            summary = if (visible) context.getString(R.string.voice_offline_pkg_new_version) else null
        }
    }
}
