/*
 * Builds the lexicon settings screen from R.xml.lexicon_setting and removes entries that do not
 * apply to the current process, IME variant or function config. Each switch toggle goes through
 * onPreferenceChange. For switches that need a permission, it asks NetPermissionManager first and
 * records the final value only once the PermissionCallback runs. updateSwitchState is the one
 * place that writes a switch's SettingCache key and its loading switch. onResume, which also runs
 * on every SettingDataWatcher change, reloads all switches from SettingCache, and
 * onPreferenceTreeClick handles the clear-words and download entries as plain clicks.
 */
package com.vivo.ai.ime.setting.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.commonphrase.DialogClickHandler
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import com.vivo.ai.ime.vcodeless.PluginAgent
import dialogs.DialogDefaults
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder as LegacyAlertDialogBuilder
import app.util3.ImeUtils
import app.util2.LogUtil2
import permission.PermissionApi
import permission.PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager
import permission.PermissionType
import app.threading.HandlerHub

/**
 * The preference fields are filled once in onCreatePreferences and are null only when the XML has
 * no preference with that key.
 */
class LexiconSettingFragment : BaseSettingFragment(), Preference.OnPreferenceChangeListener {

    private var contactsLexiconPreference: CheckBoxPreference? = null

    private var contactsAssociatePreference: CheckBoxPreference? = null

    private var autoUpdateHotWordsPreference: CheckBoxPreference? = null

    private var lbsWordPreference: CheckBoxPreference? = null

    private var careerWordPreference: CheckBoxPreference? = null

    private var lexiconDownloadPreference: Preference? = null

    private var clearLocalRememberedWordPreference: Preference? = null

    /**
     * Built on the first click of the clear entry and reused for every later click, so its text
     * and buttons are fixed at that first build.
     */
    private var clearRememberedWordDialog: Dialog? = null

    /**
     * Each SettingDataWatcher change re-runs onResume, which copies SettingCache values back onto
     * the switches, so values changed elsewhere show up on this screen.
     */
    override val dataChangeListener: SettingDataWatcher.DataChangeListener =
        SettingDataWatcher.DataChangeListener { onResume() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FfpmRecorder.FfpmRecorderHolder.INSTANCE.recordPageName("LexiconSettingFragment")
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        cardStyle = true
        setPreferencesFromResource(R.xml.lexicon_setting, rootKey)

        val card0 = findPreference<PreferenceCategory>("card0")
        val contactsLexicon = findPreference<CheckBoxPreference>("contactsLexiconSwitch")
        // The two contacts switches stay on the screen only when ImeUtils.isImeProcess is true; in
        // any other process they are removed from card0.
        if (contactsLexicon != null && !ImeUtils.isImeProcess && card0 != null) {
            card0.removePreference(contactsLexicon)
        }
        // The field keeps the reference even after the preference is removed from card0, so the
        // later null-safe calls still reach it.
        contactsLexiconPreference = contactsLexicon
        autoUpdateHotWordsPreference = findPreference<CheckBoxPreference>("autoUpdateHotWordsSwitch")
        val contactsAssociate = findPreference<CheckBoxPreference>("contactsAssociateSwitch")
        if (contactsAssociate != null && !ImeUtils.isImeProcess && card0 != null) {
            card0.removePreference(contactsAssociate)
        }
        contactsAssociatePreference = contactsAssociate
        val lbsWord = findPreference<CheckBoxPreference>("lbsWordSwitch")
        // The location word switch is dropped on the Nex IME; onResume skips reloading it under
        // the same check.
        if (lbsWord != null && ImeUtils.isNexIme() && card0 != null) {
            card0.removePreference(lbsWord)
        }
        lbsWordPreference = lbsWord
        careerWordPreference = findPreference<CheckBoxPreference>("careerWord")
        val lexiconDownload = findPreference<Preference>("lexiconDownload")
        if (lexiconDownload != null) {
            // The download entry is removed when the function config shields vocabulary download,
            // but it is still kept in lexiconDownloadPreference below.
            if (FuncConfigInfo.getInfo().isShieldDownloadVoca && card0 != null) {
                card0.removePreference(lexiconDownload)
            }
        }
        lexiconDownloadPreference = lexiconDownload

        clearLocalRememberedWordPreference = findPreference<Preference>("clearLocalRememberedWord")
        // Only the five switches report here. clearLocalRememberedWord and lexiconDownload are
        // handled as clicks in onPreferenceTreeClick.
        contactsLexiconPreference?.onPreferenceChangeListener = this@LexiconSettingFragment
        autoUpdateHotWordsPreference?.onPreferenceChangeListener = this@LexiconSettingFragment
        contactsAssociatePreference?.onPreferenceChangeListener = this@LexiconSettingFragment
        lbsWordPreference?.onPreferenceChangeListener = this@LexiconSettingFragment
        careerWordPreference?.onPreferenceChangeListener = this@LexiconSettingFragment
    }

    override fun onPause() {
        super.onPause()
        // Closes any permission dialog still open from a switch toggle or a download click once
        // the fragment pauses.
        NetPermissionManager.dismissPermissionDialog()
    }

    override fun onPreferenceChange(
        preference: Preference,
        newValue: Any?
    ): Boolean {
        LogUtil2.logInfo("LexiconSettingFragment", "onPreferenceChange: preference= " + preference + ", newValue= " + newValue)
        // The value is compared as text, so Boolean true and the string "true" both mean on, and a
        // null value gives "null" and counts as off.
        val switchOpen = (newValue.toString() == "true")
        // Example: turning the contacts lexicon on when permission is already granted stores true
        // at once. Without permission, the request runs and onNext checks again: if granted, it
        // stores true and posts StartupTask(3) on the word handler; if denied, it stores false.
        // StartupTask is posted only on this request path.
        if (preference == contactsLexiconPreference) {
            if (switchOpen) {
                // When the fragment has no context, turning the switch on stores nothing, although
                // the method still returns true.
                context?.let {
                        context -> if (!NetPermissionManager.hasContactsPermission()) {
                                    NetPermissionManager.requestContactsPermission(context, object :
                                        PermissionApi.PermissionCallback {
                                        override fun onNext() {
                                            val isContactsPermission = NetPermissionManager.hasContactsPermission()
                                            if (isContactsPermission) {
                                                updateSwitchState(contactsLexiconPreference, true)
                                                HandlerHub.instance.wordHandler.post(
                                                    StartupTask(3)
                                                )
                                            } else {
                                                updateSwitchState(contactsLexiconPreference, false)
                                            }
                                        }
                                    })
                                } else {
                                    updateSwitchState(contactsLexiconPreference, true)
                                }
                }
            } else {
                updateSwitchState(contactsLexiconPreference, false)
            }
        } else if (preference == autoUpdateHotWordsPreference) {
            // Unlike the contacts switch, this one always goes through requestNetPermission
            // without checking first, and stores true only if hasNetPermission holds in onNext.
            if (switchOpen) {
                context?.let { context -> NetPermissionManager.requestNetPermission(context, object : PermissionApi.PermissionCallback {
                    override fun onNext() {
                        val isNetPermission = NetPermissionManager.hasNetPermission()
                        if (isNetPermission){
                            updateSwitchState(autoUpdateHotWordsPreference, true)
                            val loadSwitchButton = careerWordPreference?.switchLoadingButton
                            // On success, the career word loading switch is also re-synced from
                            // its cached value. The career word branch does the same in reverse
                            // for this switch.
                            loadSwitchButton?.setChecked(SettingCache.getBooleanValue("careerWord"))
                        } else {
                            updateSwitchState(autoUpdateHotWordsPreference, false)
                        }
                    }
                        })
                }
            } else {
                updateSwitchState(autoUpdateHotWordsPreference, false)
            }
        } else if (preference == contactsAssociatePreference) {
            // Contact association needs no permission of its own, so the new value is stored
            // directly.
            updateSwitchState(contactsAssociatePreference, switchOpen)
        } else if (preference == lbsWordPreference) {
            if (switchOpen) {
                context?.let { context ->
                    NetPermissionManager.requestLocationPermission(context, object : PermissionApi.PermissionCallback {
                        override fun onNext() {
                            // The location permission result is stored as it is, so a denial turns
                            // the switch back off.
                            updateSwitchState(lbsWordPreference, NetPermissionManager.hasLocationPermission())
                        }
                    })
                }
            } else {
                updateSwitchState(lbsWordPreference, false)
            }
        } else if (preference == careerWordPreference) {
            if (switchOpen) {
                context?.let { context -> NetPermissionManager.requestNetPermission(context, object : PermissionApi.PermissionCallback {
                    override fun onNext() {
                        val isNetPermission = NetPermissionManager.hasNetPermission()
                        if (isNetPermission){
                            updateSwitchState(careerWordPreference, true)
                            val loadSwitchButton = autoUpdateHotWordsPreference?.switchLoadingButton
                            loadSwitchButton?.setChecked(SettingCache.getBooleanValue("autoUpdateHotWordsSwitch"))
                        } else {
                            updateSwitchState(careerWordPreference, false)
                        }
                    }
                        })
                }
            } else {
                updateSwitchState(careerWordPreference, false)
            }
        }
        // Returning true lets the preference take newValue at once, even while a permission
        // request is pending; the callback later writes the real outcome to SettingCache and the
        // loading switch.
        return true
    }

    // Stores the switch value and mirrors it on the preference's loading switch
    fun updateSwitchState(switchPreference : CheckBoxPreference?, isChecked : Boolean){
        // The branches compare against the fields, so the argument must be one of these instances;
        // any other preference falls to else and changes nothing.
        when(switchPreference){
            contactsLexiconPreference ->{
                SettingCache.set("contactsLexiconSwitch", isChecked)
                val switchLoadingButton = contactsLexiconPreference?.switchLoadingButton
                switchLoadingButton?.setChecked(isChecked)
                // Contact association depends on the contacts lexicon and is enabled only while
                // the lexicon is on. onResume applies the same rule from the cached value.
                contactsAssociatePreference?.setEnabled(isChecked)
            }
            autoUpdateHotWordsPreference -> {
                SettingCache.set("autoUpdateHotWordsSwitch", isChecked)
                autoUpdateHotWordsPreference?.switchLoadingButton?.setChecked(isChecked)
            }
            contactsAssociatePreference -> {
                SettingCache.set("contactsAssociateSwitch", isChecked)
                contactsAssociatePreference?.switchLoadingButton?.setChecked(isChecked)
            }
            lbsWordPreference -> {
                SettingCache.set("lbsWordSwitch", isChecked)
                lbsWordPreference?.switchLoadingButton?.setChecked(isChecked)}
            careerWordPreference -> {
                SettingCache.set("careerWord", isChecked)
                careerWordPreference?.switchLoadingButton?.setChecked(isChecked)}
            else -> {}
        }
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference) {
            clearLocalRememberedWordPreference -> {
                // The dialog is built only when the field is still null; every click then shows
                // the same instance.
                if (clearRememberedWordDialog == null) {
                    val context = context
                    // The merged ROM version decides the builder: 13.0 or higher uses k_2,
                    // anything lower uses the legacy builder.
                    val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context)
                    val defaultsEnabled = DialogDefaults.enabled
                    val builder: a_2
                    // Newer ROMs use the TorviRia dialog, older ones wrap the system alert dialog
                    if (mergedRomVersion >= 13.0f) {
                        builder = k_2(context, -3)
                    } else {
                        // The legacy builder's fields are reset here: it can be cancelled, but not
                        // by touching outside the dialog.
                        val legacyBuilder = LegacyAlertDialogBuilder(context, -3)
                        builder = legacyBuilder
                        val builderContext = builder.b
                        legacyBuilder.systemBuilder = null
                        legacyBuilder.customTitleView = null
                        legacyBuilder.customView = null
                        legacyBuilder.dismissListener = null
                        legacyBuilder.cancelListener = null
                        legacyBuilder.cancelable = true
                        legacyBuilder.canceledOnTouchOutside = false
                        // getIdentifier returns 0 when the "vivo" package has no such style, and
                        // the system builder then falls back to the default AlertDialog theme.
                        val identifier = builderContext.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                        if (identifier > 0) {
                            legacyBuilder.systemBuilder = AlertDialog.Builder(builderContext, identifier)
                        } else {
                            legacyBuilder.systemBuilder = AlertDialog.Builder(builderContext)
                        }
                    }
                    builder.v(getString(R.string.clear_local_remembered_word))
                    builder.g(getString(R.string.clear_local_remembered_word_dialog_content))
                    // The button labelled with dialog_clear is wired to DialogClickHandler with
                    // this fragment, and the dialog_cancel button to DialogNoopClickListener.
                    builder.r(
                        getString(com.vivo.ai.ime.ui.R.string.dialog_clear),
                        DialogClickHandler(4, this)
                    )
                    builder.k(
                        getString(com.vivo.ai.ime.ui.R.string.dialog_cancel),
                        DialogNoopClickListener(8)
                    )
                    clearRememberedWordDialog = builder.a()
                    // Touching outside is blocked again on the built dialog, whichever builder
                    // made it.
                    clearRememberedWordDialog?.setCanceledOnTouchOutside(false)
                }

                clearRememberedWordDialog?.show()
            }
            lexiconDownloadPreference -> {
                // Any permission dialog already open is closed before the INTERNET request, and
                // LexiconNavCallback receives the result.
                val permissionManager = PermissionApi.ApiGroup.PermissionApiHolder.NetPermissionManager
                permissionManager.dismissPermissionDialog()
                context?.let {
                    permissionManager.requestPermission(
                        it,
                        arrayOf(PermissionType.INTERNET),
                        LexiconNavCallback(it)
                    )
                    // The event is recorded right after the request is made, without waiting for
                    // its result, and only when a context exists.
                    PluginAgent.aop("dictDownload", "10270", null, this, arrayOf<Any>(2))
                }
            }
        }
        // Every click reports true as handled, including preferences with no branch here.
        return true
    }

    override fun onResume() {
        super.onResume()
        contactsLexiconPreference?.let {
            it.isChecked = SettingCache.getBooleanValue("contactsLexiconSwitch")
        }
        contactsAssociatePreference?.let {
            it.isChecked = SettingCache.getBooleanValue("contactsAssociateSwitch")
        }
        // The enabled state is taken from the contacts lexicon's checked state just loaded above,
        // the same rule that updateSwitchState applies.
        contactsAssociatePreference!!.setEnabled(contactsLexiconPreference!!.isChecked)
        autoUpdateHotWordsPreference?.let {
            it.isChecked = SettingCache.getBooleanValue("autoUpdateHotWordsSwitch")
        }
        careerWordPreference?.let {
            it.isChecked = SettingCache.getBooleanValue("careerWord")
        }
        // On the Nex IME the location switch was removed in onCreatePreferences, so it is not
        // reloaded here.
        if (!ImeUtils.isNexIme()) {
            lbsWordPreference?.let {
                it.isChecked = SettingCache.getBooleanValue("lbsWordSwitch")
            }
        }
    }
}
