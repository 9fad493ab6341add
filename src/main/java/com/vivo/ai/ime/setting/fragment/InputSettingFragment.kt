/*
 * Builds the input settings screen and keeps its switches in step with stored settings.
 * onCreatePreferences inflates R.xml.input_setting, drops entries the feature config or device
 * cannot use, and sends each listed switch to onPreferenceChange, which mostly writes the new
 * value to SettingCache. onResume reads SettingCache back into every switch, and the data watcher
 * calls onResume again, so stored values win over whatever the screen shows. Cloud input and chat
 * send recommend share one network permission request through pendingPermissionPrefs, and are
 * committed or reverted together when it answers. Entries for fuzzy, Wubi, Shuangpin and multi
 * keyboard open their own activities from onPreferenceTreeClick.
 */
package com.vivo.ai.ime.setting.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import app.ai.AiCreationState
import appcontext.AppContextHolder
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import dialogs.DialogDefaults
import app.engine.vivo.CompositeHelper
import formfill.FormFillServiceHolder
import app.ime.support.CrashReportConfig
import permission.PermissionApi
import prefs.PrefReader
import app.refresh.SmsVerifyCodeChecker
import app.service.RecommendWordServiceHolder
import app.service.WordDataServiceHolder
import dimen.DimenUtils
import app.theme.tint.DelayedTask
import app.util2.LogUtil2
import app.util2.SystemUtils
import app.util3.ImeUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.commonphrase.DialogClickHandler
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.setting.ChineseAssociateConfig
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.SettingCache
import com.vivo.ai.ime.setting.activity.BaseSettingActivity
import com.vivo.ai.ime.setting.activity.FuzzySettingActivity
import com.vivo.ai.ime.setting.activity.MultiKeyboardActivity
import com.vivo.ai.ime.setting.activity.ShuangpinSchemeSettingActivity
import com.vivo.ai.ime.setting.activity.WuBiSettingActivity
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import com.vivo.ai.ime.setting.view.SmsSecureDialog
import com.vivo.ai.ime.ui.dialog.AccessibilityWarnDialog
import com.vivo.ai.ime.vcodeless.PluginAgent
import ui.dialog.DialogKeyListener
import ui.dialog.DialogWindowHelper
import ime.config2.postDelayedUpdate

/**
 * The fragment registers itself as the change listener of each switch, so every toggle on this
 * screen ends up in onPreferenceChange below.
 */
class InputSettingFragment : BaseSettingFragment() {
    /**
     * These fields stay null until onCreatePreferences runs, and any key missing from the XML
     * leaves its field null, which is why every use goes through a safe call. A preference removed
     * from its category keeps its field reference.
     */
    @JvmField var screenReadSwitchPref: CheckBoxPreference? = null
    @JvmField var allOnPref: CheckBoxPreference? = null
    @JvmField var fuzzySettingPref: Preference? = null
    @JvmField var cloudInputPref: CheckBoxPreference? = null
    @JvmField var chAssociatePref: CheckBoxPreference? = null
    @JvmField var chatSendRecommendPref: CheckBoxPreference? = null
    @JvmField var spaceSelectAssociationalWordPref: CheckBoxPreference? = null
    @JvmField var wubiSettingScreen: PreferenceScreen? = null
    @JvmField var shuangpinSettingScreen: PreferenceScreen? = null
    @JvmField var enAssociatePref: CheckBoxPreference? = null
    @JvmField var wordModePref: CheckBoxPreference? = null
    @JvmField var enInputAddSpacePref: CheckBoxPreference? = null
    @JvmField var enAddCapitalPref: CheckBoxPreference? = null
    @JvmField var lockCapitalPref: CheckBoxPreference? = null
    @JvmField var showSmsCodePref: CheckBoxPreference? = null
    @JvmField var showEmojiInCandidatePref: CheckBoxPreference? = null
    @JvmField var stickerRecommendPref: CheckBoxPreference? = null
    @JvmField var accessibilityEnablePref: CheckBoxPreference? = null
    @JvmField var clipboardShieldTaoWordPref: CheckBoxPreference? = null
    /**
     * Created only when the SMS code switch is turned on, on a non-pad device, with verify code
     * protection still on; onDestroy dismisses it and drops the reference.
     */
    @JvmField var smsSecureDialog: SmsSecureDialog? = null
    @JvmField var multiKeyboardScreen: PreferenceScreen? = null
    @JvmField var formFillPref: Preference? = null

    /**
     * Reacts to a data change by re-running onResume, which reloads every switch from
     * SettingCache; it reaches the base class through getDataWatcher.
     */
    @JvmField val dataWatcher: SettingDataWatcher.DataChangeListener = object : SettingDataWatcher.DataChangeListener {
        override fun onDataChanged() {
            this@InputSettingFragment.onResume()
        }
    }

    /**
     * Switches waiting on the one shared network permission request, keyed by their setting key.
     * Turning the same switch on twice while waiting overwrites its entry rather than adding one,
     * and insertion order is kept.
     */
    @JvmField val pendingPermissionPrefs = LinkedHashMap<String, CheckBoxPreference?>()

    override fun getDataWatcher(): SettingDataWatcher.DataChangeListener {
        return dataWatcher
    }

    /**
     * Keeps the two switches that depend on Chinese association in line with it. Enabling re-syncs
     * their checked state per key through CompositeHelper, as onResume does, then enables them.
     * Disabling unchecks and greys them out but writes nothing to SettingCache, so their stored
     * values come back the next time association is turned on.
     */
    fun updateAssociateEnabled(enabled: Boolean) {
        if (enabled) {
            chatSendRecommendPref?.let { CompositeHelper.syncCheckedSetting("chatSendRecommend", "getBooleanValue(...)", it) }
            spaceSelectAssociationalWordPref?.let { CompositeHelper.syncCheckedSetting("spaceSelectAssociationalWord", "getBooleanValue(...)", it) }
            chatSendRecommendPref?.isEnabled = true
            spaceSelectAssociationalWordPref?.isEnabled = true
        } else {
            chatSendRecommendPref?.isChecked = false
            spaceSelectAssociationalWordPref?.isChecked = false
            chatSendRecommendPref?.isEnabled = false
            spaceSelectAssociationalWordPref?.isEnabled = false
        }
    }

    /**
     * Writes k_autosendemojicb and mirrors it onto accessibilityEnablePref; onResume syncs that
     * same switch from this key, not from accessibility_enable, so the two stay consistent.
     */
    fun setAutoSendEmojiChecked(enabled: Boolean) {
        SettingCache.setBoolean("k_autosendemojicb", enabled)
        accessibilityEnablePref?.isChecked = enabled
    }

    /**
     * Only the first call while the map is empty starts a permission request; later calls just
     * join the queue. Example: cloud input turned on, then chat send recommend turned on before
     * the reply, gives a map of size 2 and one request, and the single answer settles both.
     */
    fun addPendingNetPermissionPref(key: String, preference: CheckBoxPreference?) {
        pendingPermissionPrefs[key] = preference
        if (pendingPermissionPrefs.size > 1) {
            return
        }
        // With no context the method returns before requesting, leaving the entry in the map.
        val context = context ?: return
        PermissionApi.ApiGroup.PermissionApiHolder.netPermissionManager.requestNetPermission(context, object : PermissionApi.PermissionCallback {
            override fun onNext() {
                if (PermissionApi.ApiGroup.PermissionApiHolder.netPermissionManager.hasNetPermission()) {
                    // On a grant only SettingCache is written; the switches already show checked
                    // because onPreferenceChange returned true.
                    pendingPermissionPrefs.forEach { (key, _) ->
                        SettingCache.setBoolean(key, true)
                    }
                    // Clearing lets the next toggle start a fresh request instead of returning
                    // early at the size check.
                    pendingPermissionPrefs.clear()
                } else {
                    // On a refusal nothing was ever stored as true, so only the visible switches
                    // are turned back off.
                    pendingPermissionPrefs.forEach { (_, pref) ->
                        pref?.switchLoadingButton?.setChecked(false)
                    }
                    pendingPermissionPrefs.clear()
                }
            }
        })
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        FfpmRecorder.instance.recordPageName("InputSettingFragment")
        // AppContextHolder.instance is force-unwrapped, so this throws if the application context
        // has not been set yet.
        FormFillServiceHolder.service.setupFormFillStatus(AppContextHolder.instance!!, true)
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
        setCardStyle(true)
        // Preferences must be inflated before any findPreference call below, and listeners are
        // attached only after the removals, at the end.
        setPreferencesFromResource(R.xml.input_setting, rootKey)
        LogUtil2.logInfo("InputSettingFragment", "onCreatePreferences")

        allOnPref = findPreference("all_on")
        chAssociatePref = preferenceManager.findPreference("chAssociate")
        chatSendRecommendPref = preferenceManager.findPreference("chatSendRecommend")
        spaceSelectAssociationalWordPref = preferenceManager.findPreference("spaceSelectAssociationalWord")
        fuzzySettingPref = findPreference("fuzzySetting")

        cloudInputPref = preferenceManager.findPreference("cloudInputSetting")
        // The cloud input switch is taken out of card0 when the feature config shields cloud
        // words; the field still refers to it.
        if (cloudInputPref != null && FuncConfigInfo.getInfo().isShieldCloudWord()) {
            findPreference<PreferenceCategory>("card0")?.removePreference(cloudInputPref!!)
        }

        lockCapitalPref = preferenceManager.findPreference("lockCapital")
        enAssociatePref = preferenceManager.findPreference("enAssociate")
        wordModePref = preferenceManager.findPreference("wordMode")
        enInputAddSpacePref = preferenceManager.findPreference("enInputAddSpace")
        enAddCapitalPref = preferenceManager.findPreference("enAddCapital")

        showEmojiInCandidatePref = preferenceManager.findPreference("showEmojiInCandidate")
        stickerRecommendPref = preferenceManager.findPreference("stickerRecommend")
        if (stickerRecommendPref != null && FuncConfigInfo.getInfo().isShieldEmoticonRecommend()) {
            findPreference<PreferenceCategory>("card2")?.removePreference(stickerRecommendPref!!)
        }

        showSmsCodePref = preferenceManager.findPreference("showSmsCode")
        accessibilityEnablePref = preferenceManager.findPreference("accessibility_enable")
        clipboardShieldTaoWordPref = preferenceManager.findPreference("clipboardShieldTaoWord")
        wubiSettingScreen = findPreference("wubiInputSetting")
        shuangpinSettingScreen = findPreference("shuangpinSchemeSetting")
        screenReadSwitchPref = findPreference("vWriteScreenReadSwitch")
        // The screen read switch is dropped from card3 when the screen read component cannot be
        // used on this device.
        if (screenReadSwitchPref != null && !AiCreationState.screenReadManager.canUseComponent()) {
            findPreference<PreferenceCategory>("card3")?.removePreference(screenReadSwitchPref!!)
        }

        multiKeyboardScreen = findPreference("multiKeyboard")
        formFillPref = findPreference("formFill")

        // The screen entries and fuzzySettingPref get no change listener; they act through
        // onPreferenceTreeClick instead.
        allOnPref?.onPreferenceChangeListener = this
        cloudInputPref?.onPreferenceChangeListener = this
        lockCapitalPref?.onPreferenceChangeListener = this
        enAssociatePref?.onPreferenceChangeListener = this
        wordModePref?.onPreferenceChangeListener = this
        enInputAddSpacePref?.onPreferenceChangeListener = this
        enAddCapitalPref?.onPreferenceChangeListener = this
        showEmojiInCandidatePref?.onPreferenceChangeListener = this
        stickerRecommendPref?.onPreferenceChangeListener = this
        accessibilityEnablePref?.onPreferenceChangeListener = this
        showSmsCodePref?.onPreferenceChangeListener = this
        clipboardShieldTaoWordPref?.onPreferenceChangeListener = this
        chAssociatePref?.onPreferenceChangeListener = this
        chatSendRecommendPref?.onPreferenceChangeListener = this
        spaceSelectAssociationalWordPref?.onPreferenceChangeListener = this
        screenReadSwitchPref?.onPreferenceChangeListener = this
        formFillPref?.onPreferenceChangeListener = this
    }

    override fun onDestroy() {
        LogUtil2.logInfo("InputSettingFragment", "onDestroy")
        // The SMS dialog is dismissed before super.onDestroy, so no dialog window outlives the
        // fragment.
        smsSecureDialog?.dismissDialog()
        smsSecureDialog = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        LogUtil2.logInfo("InputSettingFragment", "onPause")
        // Any permission dialog opened from this screen is closed whenever the fragment leaves the
        // foreground.
        PermissionApi.ApiGroup.PermissionApiHolder.netPermissionManager.dismissPermissionDialog()
    }

    /**
     * Always returns true, so the framework keeps the new checked state even while a permission
     * request is still pending; the permission callbacks undo it through switchLoadingButton when
     * access is refused. A null newValue becomes the string "null", which counts as unchecked.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        LogUtil2.logInfo("InputSettingFragment", "onPreferenceChange: preference= $preference, newValue= $newValue")
        val checked = newValue.toString() == "true"

        // Turning all_on on or off also clears default_fuzzy_condition, enables or greys out the
        // fuzzy entry, and asks the word data service to reapply fuzzy and emoji settings.
        if (preference == allOnPref) {
            SettingCache.setBoolean("all_on", checked)
            SettingCache.setBoolean("default_fuzzy_condition", false)
            fuzzySettingPref?.isEnabled = checked
            WordDataServiceHolder.wordDataService.setFuzzyAndEmoji()
        } else if (preference == cloudInputPref) {
            // Turning cloud input on only queues it for permission, and the stored value becomes
            // true only after a grant. Turning it off stores false at once and resets the cloud
            // version.
            if (checked) {
                addPendingNetPermissionPref("cloudInputSetting", cloudInputPref)
            } else {
                SettingCache.setBoolean("cloudInputSetting", false)
                RecommendWordServiceHolder.recommendWordService.resetCloudVersion()
            }
        } else if (preference == lockCapitalPref) {
            SettingCache.setBoolean("lockCapital", checked)
        } else if (preference == spaceSelectAssociationalWordPref) {
            SettingCache.setBoolean("spaceSelectAssociationalWord", checked)
        } else if (preference == enAssociatePref) {
            SettingCache.setBoolean("enAssociate", checked)
        } else if (preference == wordModePref) {
            SettingCache.setBoolean("wordMode", checked)
        } else if (preference == enInputAddSpacePref) {
            SettingCache.setBoolean("enInputAddSpace", checked)
        } else if (preference == enAddCapitalPref) {
            SettingCache.setBoolean("enAddCapital", checked)
        } else if (preference == chAssociatePref) {
            // Chinese association goes through ChineseAssociateConfig rather than a direct
            // SettingCache write, then immediately updates its two dependent switches.
            ChineseAssociateConfig.instance.setChineseAssociate(checked)
            updateAssociateEnabled(checked)
        } else if (preference == chatSendRecommendPref) {
            if (checked) {
                addPendingNetPermissionPref("chatSendRecommend", chatSendRecommendPref)
            } else {
                SettingCache.setBoolean("chatSendRecommend", false)
            }
        } else if (preference == showSmsCodePref) {
            // The stored value is set to true before any dialog appears. Pads skip the secure
            // dialog entirely.
            if (checked) {
                if (ImeUtils.isPadIme()) {
                    SettingCache.setBoolean("showSmsCode", true)
                } else {
                    SettingCache.setBoolean("showSmsCode", true)
                    // When verify code protection is not off, a notice dialog is built and shown;
                    // otherwise the switch is simply confirmed as checked.
                    if (!SmsVerifyCodeChecker.isVerifyCodeProtectionOff(getContext())) {
                        smsSecureDialog = getContext()?.let { SmsSecureDialog(it) }
                        smsSecureDialog?.let { dialog ->
                            val dialogContext = dialog.context
                            val romVersion = VRomVersionUtils.getMergedRomVersion(dialogContext)
                            val defaultFlag = DialogDefaults.isEnabled
                            val dialogBuilder: a_2
                            // ROM versions of 13.0 and above use k_2; older ones use
                            // AlertDialogBuilder backed by a platform AlertDialog.Builder.
                            if (romVersion >= 13.0f) {
                                dialogBuilder = k_2(dialogContext, -1)
                            } else {
                                val alertDialogBuilder = AlertDialogBuilder(dialogContext, -1)
                                dialogBuilder = alertDialogBuilder
                                val builderContext = dialogBuilder.b
                                // The builder's fields are cleared before a new
                                // AlertDialog.Builder is assigned to it.
                                alertDialogBuilder.alertBuilder = null
                                alertDialogBuilder.title = null
                                alertDialogBuilder.message = null
                                alertDialogBuilder.positiveText = null
                                alertDialogBuilder.negativeText = null
                                alertDialogBuilder.titleSet = false
                                alertDialogBuilder.messageSet = false
                                // Older ROMs use the system Vigour alert theme when it exists
                                val themeId = builderContext.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                                // getIdentifier returns 0 when the style does not exist, so any
                                // positive id means the theme was found.
                                if (themeId > 0) {
                                    alertDialogBuilder.alertBuilder = AlertDialog.Builder(builderContext, themeId)
                                } else {
                                    alertDialogBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                                }
                            }
                            dialogBuilder.u(R.string.show_sms_code)
                            val list = SystemUtils.socialAppPackages
                            dialogBuilder.f(R.string.dialog_sms_secure_content2)
                            dialogBuilder.w(dialog)
                            dialogBuilder.q(com.vivo.ai.ime.ui.R.string.dialog_know, DialogClickHandler(11, dialog))
                            val alertDialogBuild = dialogBuilder.a()
                            DialogWindowHelper.applyWindow(dialogContext, alertDialogBuild.window)
                            // The built dialog is stored on the SmsSecureDialog before show, so
                            // its own dismissDialog call in onDestroy can reach it.
                            dialog.dialog = alertDialogBuild
                            // Not cancelable, so the dialog closes only through its button or the
                            // key listener attached after it is shown.
                            alertDialogBuild.setCancelable(false)
                            dialog.dialog?.show()
                            dialog.dialog?.setOnKeyListener(DialogKeyListener(dialog, 1))
                        }
                        // The click listener is given this fragment as its argument.
                        smsSecureDialog?.setClickListener(SmsSecureListener(this))
                    } else {
                        showSmsCodePref?.setChecked(true)
                    }
                }
            } else {
                SettingCache.setBoolean("showSmsCode", false)
            }
        } else if (preference == showEmojiInCandidatePref) {
            SettingCache.setBoolean("showEmojiInCandidate", checked)
        } else if (preference == stickerRecommendPref) {
            // Unlike cloud input, the sticker switch makes its own permission request each time
            // and is not batched with the queued switches; the result is handled by
            // StickerRecommendCallback with this switch.
            if (checked) {
                val pref = stickerRecommendPref!!
                val delayedTask = DelayedTask(4)
                val ctx = context
                if (ctx != null) {
                    PermissionApi.ApiGroup.PermissionApiHolder.netPermissionManager.requestNetPermission(ctx, StickerRecommendCallback(pref, delayedTask))
                }
            } else {
                SettingCache.setBoolean("stickerRecommend", false)
            }
        } else if (preference == clipboardShieldTaoWordPref) {
            SettingCache.setBoolean("clipboardShieldTaoWord", checked)
        } else if (preference == accessibilityEnablePref) {
            // Turning accessibility off does not store anything here; a warning dialog is shown
            // and AccessibilityWarnListener receives the fragment and context. Turning it on
            // stores true at once.
            if (!checked) {
                context?.let { ctx ->
                    AccessibilityWarnDialog.showWarnDialog(ctx, AccessibilityWarnListener(this, ctx), "close")
                }
            } else {
                setAutoSendEmojiChecked(true)
            }
        } else if (preference == screenReadSwitchPref) {
            if (checked) {
                val ctx = context
                if (ctx != null) {
                    // The callback stores and shows whatever hasScreenReadPermission returns, so a
                    // refusal leaves the setting false and the switch unchecked.
                    PermissionApi.ApiGroup.PermissionApiHolder.netPermissionManager.requestScreenReadPermission(ctx, 3, object : PermissionApi.PermissionCallback {
                        override fun onNext() {
                            val pref = screenReadSwitchPref
                            val hasPermission = PermissionApi.ApiGroup.PermissionApiHolder.netPermissionManager.hasScreenReadPermission()
                            if (pref === screenReadSwitchPref) {
                                SettingCache.setBoolean("vWriteScreenReadSwitch", hasPermission)
                                screenReadSwitchPref?.switchLoadingButton?.setChecked(hasPermission)
                            }
                        }
                    })
                }
            } else {
                // Turning the switch off needs no permission: it is stored false and unchecked
                // right away.
                SettingCache.setBoolean("vWriteScreenReadSwitch", false)
                screenReadSwitchPref?.switchLoadingButton?.setChecked(false)
            }
        }
        return true
    }

    /**
     * Every navigation branch first finishes the activity held in DimenUtils.sysDialogActivityRef,
     * if one is still there, then starts its target with FLAG_ACTIVITY_SINGLE_TOP. Returning true
     * marks every click as handled.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // The fuzzy screen opens only while all_on reads true; otherwise the tap does nothing.
        if (preference == fuzzySettingPref && PrefReader.readBoolean("all_on", "getBooleanValue(...)")) {
            val ctx = context
            if (ctx != null) {
                val activityRef = DimenUtils.sysDialogActivityRef
                if (activityRef != null) {
                    // The reference may no longer hold an activity, so finish is called only
                    // through a safe call.
                    val activity = activityRef.get()
                    LogUtil2.logInfo("BlueSysActivityHelper", "dismissSysDialog called")
                    activity?.finish()
                }
                val intent = Intent(ctx, FuzzySettingActivity::class.java)
                // With SINGLE_TOP, a tap while the target activity is already on top reuses it
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ctx.startActivity(intent)
            }
        } else if (preference == wubiSettingScreen) {
            val ctx = context
            if (ctx != null) {
                val activityRef = DimenUtils.sysDialogActivityRef
                if (activityRef != null) {
                    val activity = activityRef.get()
                    LogUtil2.logInfo("BlueSysActivityHelper", "dismissSysDialog called")
                    activity?.finish()
                }
                val intent = Intent(ctx, WuBiSettingActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ctx.startActivity(intent)
            }
        } else if (preference == shuangpinSettingScreen) {
            val ctx = context
            if (ctx != null) {
                val activityRef = DimenUtils.sysDialogActivityRef
                if (activityRef != null) {
                    val activity = activityRef.get()
                    LogUtil2.logInfo("BlueSysActivityHelper", "dismissSysDialog called")
                    activity?.finish()
                }
                val intent = Intent(ctx, ShuangpinSchemeSettingActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ctx.startActivity(intent)
            }
        } else if (preference == multiKeyboardScreen) {
            val ctx = context
            if (ctx != null) {
                val activityRef = DimenUtils.sysDialogActivityRef
                if (activityRef != null) {
                    val activity = activityRef.get()
                    LogUtil2.logInfo("BlueSysActivityHelper", "dismissSysDialog called")
                    activity?.finish()
                }
                val intent = Intent(ctx, MultiKeyboardActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ctx.startActivity(intent)
            }
        } else if (preference == formFillPref && getContext() != null) {
            val ctx = getContext()
            if (ctx != null) {
                FormFillServiceHolder.service.jumpToSharedSetting(ctx, true)
                PluginAgent.aop("AutoFill", "10331", null, this, emptyArray<Any>())
            }
        }
        return true
    }

    /**
     * Re-syncs every switch from its stored key on each resume, including returns from other
     * activities and data watcher calls. accessibilityEnablePref is read from k_autosendemojicb,
     * the key setAutoSendEmojiChecked writes.
     */
    override fun onResume() {
        super.onResume()
        allOnPref?.let { CompositeHelper.syncCheckedSetting("all_on", "getBooleanValue(...)", it) }
        fuzzySettingPref?.let { pref ->
            pref.isEnabled = SettingCache.getBooleanValue("all_on")
        }
        enAssociatePref?.let { CompositeHelper.syncCheckedSetting("enAssociate", "getBooleanValue(...)", it) }
        wordModePref?.let { CompositeHelper.syncCheckedSetting("wordMode", "getBooleanValue(...)", it) }
        enInputAddSpacePref?.let { CompositeHelper.syncCheckedSetting("enInputAddSpace", "getBooleanValue(...)", it) }
        enAddCapitalPref?.let { CompositeHelper.syncCheckedSetting("enAddCapital", "getBooleanValue(...)", it) }
        showEmojiInCandidatePref?.let { CompositeHelper.syncCheckedSetting("showEmojiInCandidate", "getBooleanValue(...)", it) }
        stickerRecommendPref?.let { CompositeHelper.syncCheckedSetting("stickerRecommend", "getBooleanValue(...)", it) }
        clipboardShieldTaoWordPref?.let { CompositeHelper.syncCheckedSetting("clipboardShieldTaoWord", "getBooleanValue(...)", it) }
        lockCapitalPref?.let { CompositeHelper.syncCheckedSetting("lockCapital", "getBooleanValue(...)", it) }
        showSmsCodePref?.let { CompositeHelper.syncCheckedSetting("showSmsCode", "getBooleanValue(...)", it) }
        accessibilityEnablePref?.let { CompositeHelper.syncCheckedSetting("k_autosendemojicb", "getBooleanValue(...)", it) }
        cloudInputPref?.let { CompositeHelper.syncCheckedSetting("cloudInputSetting", "getBooleanValue(...)", it) }

        // Chinese association is read straight from SettingCache and applied before
        // updateAssociateEnabled, so the dependent switches follow the stored value.
        val chAssociate = SettingCache.getBooleanValue("chAssociate")
        chAssociatePref?.setChecked(chAssociate)
        screenReadSwitchPref?.let { CompositeHelper.syncCheckedSetting("vWriteScreenReadSwitch", "getBooleanValue(...)", it) }

        updateAssociateEnabled(chAssociate)

        // Both form fill and the SMS code switch are removed from card3. These removals repeat on
        // each resume, and a second removal finds nothing to remove.
        val screenReadSettingCategory = findPreference<PreferenceCategory>("card3")
        formFillPref?.let { pref ->
            val formFillService = FormFillServiceHolder.service
            if (!formFillService.isSupportFormFilled(getContext())) {
                screenReadSettingCategory?.removePreference(pref)
            } else {
                // The newer title and subtitle are used when the service supports importing
                // phrases.
                if (formFillService.isSupportImportPhrase(getContext())) {
                    formFillPref?.setTitle(context?.getString(R.string.form_fill_name_new))
                    formFillPref?.setSubtitle(context?.getString(R.string.form_fill_desc_new))
                } else {
                    formFillPref?.setTitle(context?.getString(R.string.form_fill_name))
                    formFillPref?.setSubtitle(context?.getString(R.string.form_fill_desc))
                }
                context?.let { ctx ->
                    val isEnabled = formFillService.isEnabled(ctx)
                    CrashReportConfig.logBooleanWithTag("onResume isEnabled:", "InputSettingFragment", isEnabled)
                    // The summary is recomputed on every resume, so coming back from the shared
                    // setting screen shows the current open or closed state.
                    pref.summary = if (isEnabled) ctx.resources.getString(R.string.form_fill_open) else ctx.resources.getString(R.string.form_fill_close)
                }
            }
        }
        // On pads the SMS code switch is hidden after its value has already been synced above.
        if (ImeUtils.isPadIme()) {
            showSmsCodePref?.let { pref ->
                screenReadSettingCategory?.removePreference(pref)
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Runs 600 ms after the view is created, once the list has had time to lay out. When the
        // activity was opened with fragment_args_key set to vWriteScreenReadSwitch, it scrolls
        // toward the bottom and highlights that switch. smoothScrollTo stops at the end of the
        // content, so 10000 only means "as far as possible".
        postDelayedUpdate({
            try {
                val argsKey = activity?.intent?.getStringExtra("fragment_args_key")
                if ("vWriteScreenReadSwitch" == argsKey) {
                    val settingActivity = activity as? BaseSettingActivity
                    settingActivity?.mNestedScrollView?.smoothScrollTo(0, 10000)
                    highlightPreference("vWriteScreenReadSwitch")
                }
            } catch (e: Exception) {
                // Any exception is logged instead of thrown, so a missing activity or intent does
                // not crash the screen.
                CrashReportConfig.logWithTag("checkScreenReadSwitchHighlight: ", e.message, "InputSettingFragment")
            }
        }, 600L)
    }
}
