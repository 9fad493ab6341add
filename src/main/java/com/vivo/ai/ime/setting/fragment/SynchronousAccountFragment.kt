package com.vivo.ai.ime.setting.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.preference.Preference
import app.storage.MmkvStore

/**
 * The account sync screen. While a sync of the user lexicon runs, [progressDialog] stands; its end
 * (UiActionTask type 2) takes the dialog down, toasts the result and shows the last sync's time.
 */
class SynchronousAccountFragment : BaseSettingFragment() {
    var progressDialog: Dialog? = null
    private var syncPreference: Preference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = requireContext()
        val screen = preferenceManager.createPreferenceScreen(context)
        syncPreference = Preference(context).apply { key = "synchronous" }
        screen.addPreference(syncPreference!!)
        preferenceScreen = screen
        refreshSyncState()
    }

    /** Shows when the lexicon was last synced (last_syn_time), nothing before the first sync. */
    fun refreshSyncState() {
        val lastSynTime = MmkvStore.instance.mmkv.decodeLong("last_syn_time", 0L)
        syncPreference?.summary = if (lastSynTime > 0) DateFormat.format("yyyy-MM-dd HH:mm", lastSynTime) else null
    }
}
