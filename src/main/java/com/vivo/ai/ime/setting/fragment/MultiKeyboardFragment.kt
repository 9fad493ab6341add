/*
 * Lets the user download, delete and switch on or off the Japanese keyboard, with the state read
 * from KeyboardDownloadServiceHolder.keyboardDownloadService. onCreatePreferences puts the
 * download button layout into the Japanese screen's widget and sets the button text, the list
 * title and the installed switch from isDownloaded and isEnable. downloadStatusListener turns
 * download progress and outcomes into button updates and enable flags, and onStop removes it from
 * the service. The installed switch writes through setEnable in onPreferenceChange.
 */
package com.vivo.ai.ime.setting.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.operation.ui.adapter.ActionClickListener
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.preference.CustomCheckBoxPreference
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import com.vivo.ai.ime.ui.view.DownloadButton
import app.dispatch.DispatchRunnable
import app.service.DownloadStatus
import app.service.EmptySubTypeDownloadListener
import app.service.KeyboardDownloadServiceHolder
import app.util2.LogUtil2
import appcontext.AppContextHolder
import app.tasks.TaskRunnable

class MultiKeyboardFragment : BaseSettingFragment() {

    private var downloadListCategory: PreferenceCategory? = null

    private var japanesePreferenceScreen: PreferenceScreen? = null

    /**
     * Shown only while the Japanese keyboard is downloaded; its checked state mirrors
     * isEnable("JAPANESE").
     */
    private var japaneseInstalledPreference: CustomCheckBoxPreference? = null

    /**
     * Taken from the inflated layout_multi_download view; the null-safe calls do nothing when the
     * view has no download id.
     */
    private var downloadButton: DownloadButton? = null

    /**
     * Each SettingDataWatcher change re-runs onResume.
     */
    override val dataChangeListener: SettingDataWatcher.DataChangeListener =
        SettingDataWatcher.DataChangeListener {
            onResume()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FfpmRecorder.FfpmRecorderHolder.INSTANCE.recordPageName("MultiKeyboardFragment")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        cardStyle = true
        setPreferencesFromResource(R.xml.multi_keyboard, rootKey)

        japaneseInstalledPreference = findPreference("multi_installed_japan")
        downloadListCategory = findPreference("multi_download_list")
        japanesePreferenceScreen = findPreference("japanese")
        japaneseInstalledPreference?.onPreferenceChangeListener = this@MultiKeyboardFragment
        val inflater = LayoutInflater.from(context)
        val llMultiDown = inflater.inflate(R.layout.layout_multi_download, null)
        downloadButton = llMultiDown?.findViewById(R.id.download)
        // The inflated layout becomes the Japanese screen's widget, so the download button shows
        // inside that row.
        japanesePreferenceScreen?.widget = llMultiDown
        val keyboardDownloadService = KeyboardDownloadServiceHolder.keyboardDownloadService
        // Example: when isDownloaded("JAPANESE") is true, the button is selected with the
        // multi_delete text, the category title becomes multi_downloaded_list, and the installed
        // switch is visible and checked from isEnable.
        updateDownloadButton(keyboardDownloadService.isDownloaded("JAPANESE"))
        japaneseInstalledPreference?.isVisible = keyboardDownloadService.isDownloaded("JAPANESE")
        japaneseInstalledPreference?.isChecked = keyboardDownloadService.isEnable("JAPANESE")

        // Opened from the keyboard: run the follow-up task after a short delay
        val settingFromKeyboard = activity?.intent?.getBooleanExtra("SETTING_FROM_KEYBOARD", false) ?: false
        if (settingFromKeyboard) {
            // The task scheduler must be set before this screen is opened from the keyboard,
            // because !! throws when it is null.
            val invoke = AppContextHolder.taskSchedulerInstance!!
            val runnable = TaskRunnable(18, this@MultiKeyboardFragment)
            invoke.postDelayed(runnable, 300)
        }

        downloadButton?.let { button ->
            button.setOnClickListener(ActionClickListener(1, this@MultiKeyboardFragment, button))
        }
    }

    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?
    ): Boolean {
        LogUtil2.logInfo(TAG, "onPreferenceChange: preference= " + preference + ", newValue= " + newValue)
        // The value is compared as text, so only a value whose text is "true" turns the keyboard
        // on.
        val switchOpen = (newValue.toString() == "true")
        if (preference == japaneseInstalledPreference) {
            // Only the Japanese installed switch writes anything, and the change is always
            // accepted.
            KeyboardDownloadServiceHolder.keyboardDownloadService.setEnable("JAPANESE", switchOpen)
        }
        return true
    }

    /**
     * The selected state tracks whether the keyboard is downloaded, and the button text and list
     * title switch between the delete and download strings to match.
     */
    fun updateDownloadButton(downloadSuccess: Boolean) {
        if (downloadSuccess) {
            downloadButton?.isSelected = true
            downloadButton?.showText(context?.getString(R.string.multi_delete))
            downloadListCategory?.title = context?.getString(R.string.multi_downloaded_list)
        } else {
            downloadButton?.isSelected = false
            downloadButton?.showText(context?.getString(R.string.multi_download))
            downloadListCategory?.title = context?.getString(R.string.multi_download_list)
        }
    }

    val downloadStatusListener: EmptySubTypeDownloadListener = object : EmptySubTypeDownloadListener() {

        override fun setId(subType: String) {
            // Resets the button to a zero-progress bar with the cancel label.
            downloadButton?.showProgress(context?.getString(R.string.multi_cancel), 0F)
        }

        override fun onDownloadProgress(subType: String, progress: Float) {
            // Progress is multiplied by 100 before display, so 0.42 is shown as 42.
            downloadButton?.showProgress(
                context?.getString(R.string.multi_cancel),
                progress * 100
            )
        }

        override fun onDownloadStart(subType: String, status: DownloadStatus) {
            // SUCCESS enables the subtype and posts DispatchRunnable on the button after 500 ms,
            // which does nothing if the button is null. FAILED resets the button and shows a toast
            // only when a context exists. CANCEL only resets the button, and any other status is
            // ignored.
            when (status) {
                DownloadStatus.SUCCESS -> {
                    KeyboardDownloadServiceHolder.keyboardDownloadService.setEnable(subType, true)
                    downloadButton?.postDelayed(DispatchRunnable(13, this@MultiKeyboardFragment, subType), 500)
                }
                DownloadStatus.FAILED -> {
                    updateDownloadButton(false)
                    context?.let { KeyboardDownloadServiceHolder.keyboardDownloadService.showToast(it, DownloadStatus.FAILED) }
                }
                DownloadStatus.CANCEL -> {
                    updateDownloadButton(false)
                }

                else -> {}
            }
        }

        override fun onDownloadError(subType: String) {
            LogUtil2.logInfo(TAG, "multi keyboard delete subType = $subType")
            // Disables the subtype, then refreshes the installed switch as unchecked and puts the
            // button back to its download state.
            KeyboardDownloadServiceHolder.keyboardDownloadService.setEnable(subType, false)
            refreshJapaneseState(this@MultiKeyboardFragment, subType, false)
            updateDownloadButton(false)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops service callbacks once the fragment is stopped, so the listener no longer touches
        // the button or preferences after that.
        KeyboardDownloadServiceHolder.keyboardDownloadService.removeListener(downloadStatusListener)
    }

    companion object {
        private const val TAG = "MultiKeyboardFragment"

        /**
         * Acts only for "JAPANESE": it sets the switch visible when the service reports the
         * subtype as downloaded, and checks it from the passed flag instead of from isEnable.
         */
        fun refreshJapaneseState(fragment: MultiKeyboardFragment, subType: String, japaneseSettingEnabled: Boolean) {
            val status = KeyboardDownloadServiceHolder.keyboardDownloadService.isDownloaded(subType)
            if ("JAPANESE" == subType) {
                fragment.japaneseInstalledPreference?.isVisible = status
                fragment.japaneseInstalledPreference?.setChecked(japaneseSettingEnabled)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an item animator, preference updates made by the download listener are redrawn
        // without RecyclerView item animations.
        listView?.setItemAnimator(null)
    }

    /** Checks the switch of the preference under key (the Japanese keyboard's once it is installed). */
    fun setStateFlag(key: String) {
        // Does nothing when no preference has this key.
        findPreference<CustomCheckBoxPreference>(key)?.setChecked(true)
    }
}
