/*
 * Builds the keyboard settings screen from a preference XML, writes each checkbox change into the
 * settings cache, and opens three dialogs from preference clicks: external page selection,
 * landscape layout and keyboard mode. onCreatePreferences finds and keeps the preferences,
 * removing those that do not apply to the OS version, ROM style, process or pad device. onResume
 * then reads the stored values back into them and calls updateExternalPageAndTip, which persists
 * the three external page flags, rebuilds the summaries and shows or hides the tip category. The
 * three page flag fields are shared by the external dialog setup and updateExternalPageAndTip.
 * Each dialog is built on its first click, kept in a field for reuse, and dismissed in onStop.
 */
package com.vivo.ai.ime.setting.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.dialog.i_2
import com.vivo.ai.ime.clipboard.ClickDispatchListener
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.clipboard.MultiActionDialogClickListener
import com.vivo.ai.ime.commonphrase.DialogNoopClickListener
import com.vivo.ai.ime.commonphrase.DismissHandler
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.ffpm.FfpmRecorder
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.module.api.skin.attribute.theme.ThemeInfo
import com.vivo.ai.ime.permission.dialog.DialogDismissListener
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.ImeSettings as SettingConfig
import com.vivo.ai.ime.setting.SettingCache as SettingValues
import com.vivo.ai.ime.setting.preference.CandidateSizePreference
import com.vivo.ai.ime.setting.preference.KeyboardFeedbackPreference
import com.vivo.ai.ime.setting.preference.KeyboardModeClickListener
import com.vivo.ai.ime.setting.preference.KeyboardLayoutOptionsListener
import com.vivo.ai.ime.setting.utils.SettingDataWatcher
import com.vivo.ai.ime.vcodeless.PluginAgent
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.SystemBarUtils
import app.util2.SystemUtils
import app.util2.UiUtils
import app.util3.ImeUtils
import util.path.MiscUtils
import ui.dialog.DialogWindowHelper
import ime.config2.setMarginEnd
import ime.config2.setMarginStart
import dimen.DimenUtils
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import dialogs.LanguageItem
import fastinput.FastInputSwitch
import prefs.PrefReader
import java.lang.ref.WeakReference
import java.util.ArrayList

class KeyboardSettingFragment : BaseSettingFragment() {
    /**
     * Handed out through getDataWatcher. A change in setting data reruns the whole onResume
     * refresh, so the checkbox states, the summaries and the tip category are all read again from
     * storage.
     */
    private val dataWatcherListener: SettingDataWatcher.DataChangeListener =
        object : SettingDataWatcher.DataChangeListener {
            override fun onDataChanged() {
                this@KeyboardSettingFragment.onResume()
            }
        }

    /**
     * Returns the same listener instance on every call, so registering and unregistering through
     * the base class always refer to one object.
     */
    override fun getDataWatcher(): SettingDataWatcher.DataChangeListener? {
        return this.dataWatcherListener
    }

    /**
     * The field keeps its reference even on OS versions below 13.5, where onCreatePreferences
     * removes the preference from card1. onResume only syncs its checked state on 13.5 and later.
     */
    var candidateSizeBySystemPreference: CheckBoxPreference? =
        null;
    /**
     * Enabled exactly when the system candidate size switch is off. Both onPreferenceChange and
     * onResume set isEnabled to the inverse of that switch.
     */
    var candidateSizePreference: CandidateSizePreference? =
        null;
    var enterActionSendPreference: CheckBoxPreference? = null;
    /**
     * Backed by an Int setting rather than a Boolean: checked is stored as 2 and unchecked as 1
     * under "smallLetterSwitch".
     */
    var smallLetterPreference: CheckBoxPreference? = null;
    var enNumKbPreference: CheckBoxPreference? = null;
    var softKeyPopupPreference: CheckBoxPreference? = null;
    /**
     * Its summary is rebuilt from the three page flags by updateExternalPageAndTip.
     */
    var externalSettingPagePreference: Preference? = null;
    var keyboardLayoutPreference: Preference? = null;
    var keyboardModePreference: Preference? = null;
    /**
     * Its title carries the spannable tip from updateExternalPageAndTip. The category is hidden
     * when no tip applies and is removed from the screen on pad devices.
     */
    var keyboardModeTipCategory: PreferenceCategory? = null;
    var feedbackPreference: KeyboardFeedbackPreference? = null;

    /**
     * 外接页
     */
    var douhaoPageEnabled: Boolean = false;
    /**
     * These flags and douhaoPageEnabled are loaded through PrefReader in onResume, and again when
     * the external dialog is first built. updateExternalPageAndTip writes them back to the
     * settings cache.
     */
    var fangPageEnabled: Boolean = false;
    var jianhaoPageEnabled: Boolean = false;

    /**
     * Built on the first click on externalSettingPagePreference and reused afterwards, so the
     * checked states shown come from the values read when it was built.
     */
    var externalModeDialog: i_2? = null;
    var landscapeLayoutDialog: Dialog? = null;
    var keyboardModeDialog: Dialog? = null;

    /**
     * Builds the external page summary by appending one string per enabled page, in the order
     * douhao, jianhao, fang. A page is given its "_dian" variant when a later page follows it.
     * With douhao and jianhao on and fang off, the summary is external_page_douhao_dian +
     * external_page_jianhao. With all three on it is douhao_dian + jianhao_dian + fang, and with
     * none on it is empty.
     */
    fun updateExternalPageAndTip() {
        var tip = ""
        if (douhaoPageEnabled) {
            tip = resources.getString(R.string.external_page_douhao)
            // douhao uses the "_dian" form when either later page is on.
            if (fangPageEnabled || jianhaoPageEnabled) {
                tip = resources.getString(R.string.external_page_douhao_dian)
            }
        }
        // Each flag is written on every call whatever its value, so calling this method persists
        // the current field values.
        SettingValues.setBoolean("douhaojuhaopage", douhaoPageEnabled);

        if (jianhaoPageEnabled) {
            // jianhao uses the "_dian" form only when fang follows it.
            if (fangPageEnabled) {
                tip += resources.getString(R.string.external_page_jianhao_dian)
            } else {
                tip += resources.getString(R.string.external_page_jianhao)
            }
        }
        SettingValues.setBoolean("jianhaopage", jianhaoPageEnabled);

        if (fangPageEnabled) {
            tip += resources.getString(R.string.external_page_fang);
        }
        SettingValues.setBoolean("fangpage", fangPageEnabled);

        externalSettingPagePreference?.setSummary(tip)

        // Runs after the flags are persisted, so both summaries are refreshed in the same pass as
        // the tip.
        updateKeyboardModeSummary();
        updateKeyboardLayoutSummary();

        //设置快速输入模式 根据设备状态重新检查
        val stateManager = JoviDeviceStateManager.Holder.instance
        LogUtil2.logInfo("JoviDeviceStateManager", "resetFastInputCache")
        // Resets the fast input cache before FastInputSwitch.isOn() is read below, the same order
        // updateKeyboardModeSummary uses.
        stateManager.fastInputSwitchCache.setValue(-1)

        val fastInputSwitchState = FastInputSwitch.isOn()
        val isImmersive = SystemBarUtils.isImmersiveGestureEnabled(activity)


        // Starts as the navigation gesture text, which is kept only when immersive gesture
        // navigation is on.
        var todo: CharSequence? = getString(com.vivo.ai.ime.ui.R.string.toast_raise_mode_disable_when_navigator_on_todo)
        val todoFastInput: CharSequence =
            getString(com.vivo.ai.ime.ui.R.string.toast_raise_mode_disable_when_fast_input_switch_on_todo)
        val moreAction: CharSequence = getString(com.vivo.ai.ime.ui.R.string.toast_raise_mode_disable_more_action)

        // Choosing the text: immersive on gives the navigator text, even when fast input is also
        // on. Immersive off with fast input on gives the fast input text. Both off gives null,
        // which hides the category.
        if (!isImmersive) {
            todo = if (fastInputSwitchState) {
                todoFastInput
            } else {
                null
            }
        }
        if (todo != null) {
            // Finds the first case-sensitive match of the more-action phrase inside the chosen
            // text. A result of -1 means the phrase is absent, and the tip is shown without a
            // link.
            val moreActionStart = todo.indexOf(moreAction.toString(), 0, false)
            val tipText = SpannableString(todo)
            if (moreActionStart > -1) {
                val color = SkinManager.getInstance().getSystemPrimaryColor(false)
                // The span covers exactly the phrase. For example, a phrase found at index 20 with
                // length 4 spans 20 to 24. It receives the same two flags that chose the text,
                // together with the fragment.
                tipText.setSpan(
                    SettingLinkSpan(color, isImmersive, this, fastInputSwitchState),
                    moreActionStart,
                    moreActionStart + moreAction.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            keyboardModeTipCategory?.title = tipText
            keyboardModeTipCategory?.isVisible = true
        } else {
            // The category is only hidden, so it shows again once a tip applies.
            keyboardModeTipCategory?.isVisible = false
        }

    }

    /**
     * Reads "separateKBSwitch": true selects the separate summary and false the standard one. The
     * !! requires the cache to return a non-null value for this key.
     */
    fun updateKeyboardLayoutSummary() {
        val keyboardLayoutEnabled = SettingValues.getBoolean("separateKBSwitch")!!
        val keyboardLayoutTip = getString(
            if (keyboardLayoutEnabled) R.string.keyboard_land_separate
            else R.string.keyboard_land_stand
        )
        keyboardLayoutPreference?.setSummary(keyboardLayoutTip);
    }

    /**
     * Sets the mode summary from "openBottomToolbar" and disables the mode preference whenever
     * fast input or immersive gesture navigation is on. Those are the same cases in which
     * updateExternalPageAndTip shows a tip. For example, immersive on with fast input off gives a
     * disabled preference and the navigator tip.
     */
    fun updateKeyboardModeSummary() {
        //设置快速输入模式 根据设备状态重新检查
        val stateManager = JoviDeviceStateManager.Holder.instance
        LogUtil2.logInfo("JoviDeviceStateManager", "resetFastInputCache")
        stateManager.fastInputSwitchCache.setValue(-1)
        val keyboardModeEnabled = SettingValues.getBoolean("openBottomToolbar")
        val fastInput = FastInputSwitch.isOn()
        val isImmersive = SystemBarUtils.isImmersiveGestureEnabled(activity)

        // true selects the raise summary and false the standard one. The !! needs a non-null
        // stored value.
        val keyboardModeTip = getString(
            if (keyboardModeEnabled!!) R.string.keyboard_mode_raise
            else R.string.keyboard_mode_stand
        )
        keyboardModePreference?.setSummary(keyboardModeTip);
        keyboardModePreference?.isEnabled = !fastInput && !isImmersive
    }

    /**
     * Recomputes the summaries and the tip so that their strings are fetched again from resources
     * under the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtil2.logInfo("KeyboardSettingFragment", "onConfigurationChanged")
        updateExternalPageAndTip()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FfpmRecorder.instance.recordPageName("KeyboardSettingFragment")
    }

    /**
     * setPreferencesFromResource must run first, since every findPreference below searches the
     * hierarchy it inflates. Preferences that do not apply are removed here rather than hidden.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setCardStyle(true);
        setPreferencesFromResource(R.xml.keyboard_setting, rootKey)
        // 设置菜单
        candidateSizeBySystemPreference =
            findPreference("CandidateSizeBySystemSwitch");
        candidateSizeBySystemPreference?.let {
            it.onPreferenceChangeListener = this;
            // Below OS 13.5 the switch is removed from card1, but its listener is attached and the
            // field is kept either way.
            if (SystemUtils.getCachedOsVersion() < 13.5f) {
                findPreference<PreferenceCategory?>("card1")
                    ?.let { card1 -> card1.removePreference(it) }
            }
            LogUtil2.logInfo("KeyboardSettingFragment", "romVersion:" + SystemUtils.getCachedOsVersion())
        }

        var candidateSizeCat: PreferenceCategory? = findPreference("candidate_size")
        if (candidateSizeCat != null) {
            // The whole candidate size category is removed unless the context uses the new ROM
            // style.
            if (!DimenUtils.isNewRomStyle(candidateSizeCat.context)) {
                preferenceScreen?.removePreference(candidateSizeCat)
            }
        }

        // Null when the preference is not in the screen, in which case the later ?. calls on it do
        // nothing.
        candidateSizePreference = findPreference("key_candidate_size_setting")

        feedbackPreference = findPreference("key_feedback_setting")

        // let returns the same preference, so the field is assigned only after the listener is
        // attached.
        smallLetterPreference = findPreference<CheckBoxPreference>("smallLetterSwitch")?.let {
            it.onPreferenceChangeListener = this@KeyboardSettingFragment
            it
        }

        enNumKbPreference = findPreference<CheckBoxPreference>("ENNumKBSwitch")?.apply {
            onPreferenceChangeListener = this@KeyboardSettingFragment
            // The subtitle text depends on whether the device is foldable.
            val subtitle: String? = if (DeviceUtils.isFoldable()) {
                resources.getString(R.string.summary_eng26_num_key_fold_support)
            } else {
                resources.getString(R.string.summary_eng26_num_key_port_support)
            }
            setSubtitle(subtitle)
        }

        // Looks up the same key as candidateSizeBySystemPreference. After the removal below OS
        // 13.5 this lookup can find nothing, and the subtitle is then skipped.
        findPreference<CheckBoxPreference>("CandidateSizeBySystemSwitch")?.run {
            val subtitle: String = if (DimenUtils.useSecondaryTip(context)) {
                resources.getString(R.string.close_candidate_by_system_tip2);
            } else {
                resources.getString(R.string.close_candidate_by_system_tip);
            }
            setSubtitle(subtitle);
        }

        softKeyPopupPreference = findPreference<CheckBoxPreference>("SoftKeyPopupSwitch")?.apply {
            onPreferenceChangeListener = this@KeyboardSettingFragment
        }

        val openBottomToolbar: PreferenceCategory? = findPreference("openBottomToolbar")
        // Outside the IME process the bottom toolbar category is removed from the screen.
        if (!ImeUtils.isImeProcess && openBottomToolbar != null) {
            preferenceScreen?.run {
                removePreference(openBottomToolbar)
            }
        }

        // 键盘设置
        keyboardLayoutPreference = findPreference("keyboard_layout")
        // On pad devices the preference is removed from card4, but the field still refers to it,
        // so later summary updates reach a preference that is not shown.
        keyboardModePreference = findPreference<Preference>("keyboard_mode")?.apply {
            if (ImeUtils.isPadIme()) {
                this@KeyboardSettingFragment.findPreference<PreferenceCategory?>("card4")
                    ?.let {
                        it.removePreference(this)
                    }
            }
        }
        keyboardModeTipCategory = findPreference<PreferenceCategory>("keyboard_mode_tip")?.apply {
            if (ImeUtils.isPadIme()) {
                preferenceScreen?.run {
                    // this@apply is needed because inside run, this refers to the screen rather
                    // than the category.
                    removePreference(this@apply)
                }
            }
        }
        externalSettingPagePreference = findPreference("externalSettingPageMode")

        // Looked up through preferenceManager, and given the fragment as its change listener like
        // the other checkboxes.
        enterActionSendPreference =
            preferenceManager.findPreference<CheckBoxPreference?>("KeyActionSend")
                ?.apply {
                    onPreferenceChangeListener = this@KeyboardSettingFragment
                }
    }

    override fun onPause() {
        super.onPause();
        SystemBarUtils.navigationBarType = -1;
    }

    /**
     * Maps each checkbox to its cache key. Several cache keys differ from the XML keys:
     * KeyActionSend is stored as "enterActionSend", SoftKeyPopupSwitch as "keyboardPopupSwitch"
     * and CandidateSizeBySystemSwitch as "candidateSizeBySystem". It returns true for every
     * preference, so the new checked state is always accepted.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // Only a value whose string form is "true" counts as checked. Null or any other value is
        // stored as false.
        val value = newValue.toString() == "true"
        // Matching uses equality with the stored fields. A field that is null never matches, since
        // preference is non-null.
        when (preference) {
            enNumKbPreference -> {
                SettingValues.setBoolean("ENNumKBSwitch", value)
            }
            // Turning system sizing on disables the manual size preference, and turning it off
            // enables it again.
            candidateSizeBySystemPreference -> {
                candidateSizePreference?.isEnabled = !value
                SettingValues.setBoolean("candidateSizeBySystem", value);
            }
            enterActionSendPreference -> SettingValues.setBoolean("enterActionSend", value);
            softKeyPopupPreference -> SettingValues.setBoolean("keyboardPopupSwitch", value);
            // Stores 2 for checked and 1 for unchecked. onResume treats only 2 as checked.
            smallLetterPreference ->  {
                smallLetterPreference?.let {
                    it.isChecked = value
                }
                SettingValues.setInt("smallLetterSwitch", if (value) 2 else 1)
            }

        }
        return true
    }

    /**
     * Builds each dialog once on its first click, keeps it in a field, and shows the cached
     * instance on later clicks. It returns true for any preference clicked.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {

        when (preference) {
            externalSettingPagePreference -> {
                if (externalModeDialog == null) {

                    val languages = ArrayList<LanguageItem>()

                    val douhaoTitle = getResources().getString(R.string.external_page_douhao)
                    val jianhaoTitle = getResources().getString(R.string.external_page_jianhao)
                    val fangTitle = getResources().getString(R.string.external_page_fang)

                    val items = arrayOf<CharSequence>(
                        douhaoTitle,
                        jianhaoTitle,
                        fangTitle
                    )

                    // Each index matches items: 0 is douhao, 1 is jianhao and 2 is fang. The
                    // stored values are copied into the fields before the dialog exists, so the
                    // confirm handler starts from them.
                    val isItemCheck = booleanArrayOf(
                        PrefReader.readBoolean("douhaojuhaopage", "getBooleanValue(...)"),
                        PrefReader.readBoolean("jianhaopage", "getBooleanValue(...)"),
                        PrefReader.readBoolean("fangpage", "getBooleanValue(...)")
                    )
                    douhaoPageEnabled = isItemCheck[0]
                    jianhaoPageEnabled = isItemCheck[1]
                    fangPageEnabled = isItemCheck[2]


                    // One list entry per title, checked from the value at the same index.
                    for (i in items.indices) {
                        val language: LanguageItem = LanguageItem()
                        language.title = items[i].toString()
                        language.isChecked = (isItemCheck[i])
                        languages.add(language)
                    }

                    val builder = com.torviria.widget.dialog.k_2(context, -10)
                    builder.N(R.string.key_input_external_setting_mode_dialog)
                    val itemListener = DeviceStateTask(this@KeyboardSettingFragment)
                    builder.a = builder.a or 0x20000
                    val builderContext = builder.b
                    val checkAdapter = com.torviria.widget.dialog.b_2()
                    checkAdapter.g = -1
                    checkAdapter.h = 0
                    checkAdapter.i = 0
                    checkAdapter.j = 0
                    checkAdapter.k = null
                    // Reads list item height resources from the dialog styleable, with the given
                    // default style. Each read falls back to the dimension passed as its second
                    // argument.
                    val array = builderContext.obtainStyledAttributes(
                        null,
                        com.torviria.widget.dialog.R.styleable.VDialog,
                        0,
                        com.torviria.widget.dialog.R.style.Vigour_VDialog_Alert
                    )
                    checkAdapter.i = array.getResourceId(
                        com.torviria.widget.dialog.R.styleable.VDialog_dialogListItemSingleMinHeight,
                        com.torviria.widget.dialog.R.dimen.torviria_dialog_list_item_singleline_min_height
                    )
                    array.getResourceId(
                        com.torviria.widget.dialog.R.styleable.VDialog_dialogListItemSingleIconMinHeight,
                        com.torviria.widget.dialog.R.dimen.torviria_dialog_list_item_singleline_min_height
                    )
                    checkAdapter.j = array.getResourceId(
                        com.torviria.widget.dialog.R.styleable.VDialog_dialogListItemMultiMinHeight,
                        com.torviria.widget.dialog.R.dimen.torviria_dialog_list_item_multiline_min_height
                    )
                    // Recycled after its last read. Reading from the TypedArray after recycle is
                    // not allowed.
                    array.recycle()
                    // Held weakly, so the adapter does not keep the builder context reachable on
                    // its own.
                    checkAdapter.d = WeakReference(builderContext)
                    checkAdapter.a = LayoutInflater.from(builderContext)
                    checkAdapter.b = languages
                    checkAdapter.f = itemListener
                    checkAdapter.h = VResUtils.getDimensionPixelSize(
                        builderContext,
                        com.torviria.widget.dialog.R.dimen.torviria_dialog_multi_type_main_item_padding_bottom
                    )
                    builder.s = checkAdapter
                    val controller = builder.x
                    val params = controller.a
                    params.r = checkAdapter
                    params.s = null
                    builder.x = controller
                    builder.L(com.vivo.ai.ime.ui.R.string.dialog_confirm, MultiActionDialogClickListener(4, this@KeyboardSettingFragment))
                    builder.J(R.string.cancel, DialogNoopClickListener(8))
                    externalModeDialog = builder.a()
                }
                // Shows the cached dialog. A dialog built on an earlier click is reused as it is.
                externalModeDialog?.show()
            }
            keyboardLayoutPreference -> {
                if (landscapeLayoutDialog == null) {
                    val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_keyboard_landscape, null);

                    val dialogContext = context
                    val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(dialogContext)
                    val builder: com.torviria.widget.dialog.a_2
                    // A merged ROM version of 13.0 or above uses the newer builder. Older versions
                    // use AlertDialogBuilder with all of its text and button state cleared first.
                    if (mergedRomVersion >= 13.0f) {
                        builder = com.torviria.widget.dialog.k_2(dialogContext, -1)
                    } else {
                        val legacyBuilder = AlertDialogBuilder(dialogContext, -1)
                        val builderContext = legacyBuilder.b
                        legacyBuilder.alertBuilder = null
                        legacyBuilder.titleText = null
                        legacyBuilder.messageText = null
                        legacyBuilder.positiveText = null
                        legacyBuilder.negativeText = null
                        legacyBuilder.hasPositive = false
                        legacyBuilder.hasNegative = false
                        val identifier = builderContext.getResources()
                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                        // getIdentifier returns 0 when the named style does not exist. In that
                        // case the platform builder uses its default theme.
                        if (identifier > 0) {
                            legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext, identifier)
                        } else {
                            legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                        }
                        builder = legacyBuilder
                    }
                    // Sets the content view, cancel button, title and dismiss listener before the
                    // dialog is created. Window adjustment can only run once create has produced
                    // the dialog.
                    builder.w(dialogView)
                    builder.j(R.string.cancel, DialogNoopClickListener(8))
                    builder.u(R.string.kb_landscape_layout)
                    builder.o(DialogDismissListener(1, this@KeyboardSettingFragment))
                    val dialog = builder.a()
                    DialogWindowHelper.adjustWindow(dialogContext, dialog.getWindow())
                    landscapeLayoutDialog = dialog

                    // The listener receives each view found below, and bindView runs last so that
                    // every field is already set when it binds.
                    val listener = KeyboardLayoutOptionsListener();
                    listener.callback = ClickDispatchListener(13, this@KeyboardSettingFragment)

                    // The root gets 16-dimension horizontal padding when present. Each lookup is
                    // null-checked, so a layout missing an id skips that step.
                    val rootLayout = dialogView.findViewById<LinearLayout>(R.id.root_layout)
                    if (rootLayout != null) {
                        val paddingStartEnd = dialogView.getContext().getResources()
                            .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_16)
                        DimenUtils.setHorizontalPadding(rootLayout, paddingStartEnd, 0)
                    }
                    val tvTitle = dialogView.findViewById<TextView>(R.id.kb_setting_title)
                    // Under the new ROM style the inline title is hidden, since the dialog title
                    // is already set. Otherwise it gets end padding only.
                    if (tvTitle != null) {
                        val context: Context = tvTitle.getContext()
                        if (DimenUtils.isNewRomStyle(context)) {
                            tvTitle.setVisibility(View.GONE)
                        } else {
                            val paddingStart = 0
                            val paddingEnd = dialogView.getContext().getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                            DimenUtils.setPaddingStartEnd(tvTitle, paddingStart, paddingEnd)
                        }
                    }
                    // Both checkboxes are made visible whatever their state in the layout XML.
                    listener.standCheckBox = dialogView.findViewById<CompoundButton>(R.id.stand_check_box_R)
                    if (listener.standCheckBox != null) {
                        listener.standCheckBox?.setVisibility(View.VISIBLE)
                    }
                    listener.raiseCheckBox = dialogView.findViewById<CompoundButton>(R.id.raise_check_box_R)
                    if (listener.raiseCheckBox != null) {
                        listener.raiseCheckBox?.setVisibility(View.VISIBLE)
                    }

                    // The stand option takes a start margin and the separate option an end margin:
                    // padding_14 under the new ROM style, otherwise padding_24. Both options share
                    // the same click listener.
                    val standLayout = dialogView.findViewById<LinearLayout>(R.id.kb_land_stand)
                    if (standLayout != null) {
                        standLayout.setOnClickListener(listener)

                        val context: Context = dialogView.getContext()
                        val marginStart: Int
                        if (DimenUtils.isNewRomStyle(context)) {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                        } else {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                        }
                        setMarginStart(marginStart, standLayout)
                    }
                    listener.standLayout = standLayout

                    val separateLayout = dialogView.findViewById<LinearLayout>(R.id.kb_land_separate)
                    if (separateLayout != null) {
                        separateLayout.setOnClickListener(listener)

                        val context: Context = dialogView.getContext()
                        val marginEnd: Int
                        if (DimenUtils.isNewRomStyle(context)) {
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                        } else {
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                        }
                        setMarginEnd(marginEnd, separateLayout)
                    }
                    listener.separateLayout = separateLayout

                    // 刷新时传入刚找到的视图
                    val standImageView = dialogView.findViewById<ImageView>(R.id.stand_image_view)
                    // Image views are refreshed only when UiUtils reports its state flag on. They
                    // are passed to the listener either way.
                    if (standImageView != null) {
                        if (UiUtils.isStateFlagOn()) {
                            UiUtils.refreshView(standImageView)
                        }
                    }
                    listener.standImageView = standImageView

                    val raiseImageView = dialogView.findViewById<ImageView>(R.id.raise_image_view)
                    if (raiseImageView != null) {
                        if (UiUtils.isStateFlagOn()) {
                            UiUtils.refreshView(raiseImageView)
                        }
                    }
                    listener.raiseImageView = raiseImageView

                    // Summary text cases: foldable devices show the fold summary. Otherwise the
                    // summary is hidden outside the IME process, and shown with the standard
                    // summary inside it. Sizing and colors apply in every case.
                    val summaryView = dialogView.findViewById<TextView?>(R.id.kb_setting_summy)
                    if (summaryView != null) {
                        if (DeviceUtils.isFoldable()) {
                            summaryView.setText(
                                dialogView.getContext().getString(R.string.keyboard_layout_fold_summary)
                            )
                        } else {
                            if (!ImeUtils.isImeProcess) {
                                summaryView.setVisibility(View.GONE)
                            } else {
                                summaryView.setVisibility(View.VISIBLE)
                                summaryView.setText(
                                    dialogView.getContext().getString(R.string.keyboard_layout_summary)
                                )
                            }
                        }

                        DimenUtils.setTextSizeDp(summaryView, 12f)
                        // When isEnabledForContext is true both colors are colorE5FFFFFF.
                        // Otherwise they are text_color_b2 and color333333.
                        DimenUtils.setTextColors(
                            summaryView,
                            if (UiUtils.isEnabledForContext(summaryView.getContext())) summaryView.getResources().getColor(
                                R.color.colorE5FFFFFF
                            ) else summaryView.getResources()
                                .getColor(com.vivo.ai.ime.ui.R.color.text_color_b2),
                            if (UiUtils.isEnabledForContext(summaryView.getContext())) summaryView.getResources().getColor(
                                R.color.colorE5FFFFFF
                            ) else summaryView.getResources().getColor(R.color.color333333)
                        )

                        val paddingLeftEnd =
                            dialogView.getContext().getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_16)
                        DimenUtils.setTextHorizontalPadding(summaryView, paddingLeftEnd, 0)
                        val context = dialogView.getContext()
                        val marginStart: Int
                        val marginEnd: Int
                        // Both side margins use padding_14 under the new ROM style and padding_24
                        // otherwise.
                        if (DimenUtils.isNewRomStyle(context)) {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                        } else {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                        }
                        setMarginStart(marginStart, summaryView)
                        setMarginEnd(marginEnd, summaryView)
                    }

                    // The option labels use colorE5FFFFFF when isEnabledForContext is true, and
                    // black otherwise.
                    val standardLayoutText = dialogView.findViewById<TextView>(R.id.standard_layout_tv)
                    if (standardLayoutText != null) {
                        standardLayoutText.setTextColor(
                            if (UiUtils.isEnabledForContext(standardLayoutText.getContext())) standardLayoutText.getResources()
                                .getColor(R.color.colorE5FFFFFF) else standardLayoutText.getResources()
                                .getColor(
                                    R.color.black
                                )
                        )
                    }
                    val raisedLayoutText = dialogView.findViewById<TextView>(R.id.raised_layout_tv)
                    if (raisedLayoutText != null) {
                        raisedLayoutText.setTextColor(
                            if (UiUtils.isEnabledForContext(raisedLayoutText.getContext())) raisedLayoutText.getResources()
                                .getColor(R.color.colorE5FFFFFF) else raisedLayoutText.getResources()
                                .getColor(
                                    R.color.black
                                )
                        )
                    }
                    listener.bindView(dialogView);
                }
                landscapeLayoutDialog?.show()
            }
            // Built the same way as the landscape dialog. The differences are the kb_mode title, a
            // DismissHandler, a KeyboardModeClickListener, the kb_mode_stand and kb_style_raise
            // ids, and images chosen by device type.
            keyboardModePreference -> {
                if (keyboardModeDialog == null) {

                    val dialogView = LayoutInflater.from(context).inflate(R.layout.layout_keyboard_mode, null);

                    val dialogContext = context
                    val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(dialogContext)
                    val builder: com.torviria.widget.dialog.a_2
                    // Uses the same version split at 13.0 and the same legacy builder reset as the
                    // landscape dialog.
                    if (mergedRomVersion >= 13.0f) {
                        builder = com.torviria.widget.dialog.k_2(dialogContext, -1)
                    } else {
                        val legacyBuilder = AlertDialogBuilder(dialogContext, -1)
                        val builderContext = legacyBuilder.b
                        legacyBuilder.alertBuilder = null
                        legacyBuilder.titleText = null
                        legacyBuilder.messageText = null
                        legacyBuilder.positiveText = null
                        legacyBuilder.negativeText = null
                        legacyBuilder.hasPositive = false
                        legacyBuilder.hasNegative = false
                        val identifier = builderContext.getResources()
                            .getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                        if (identifier > 0) {
                            legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext, identifier)
                        } else {
                            legacyBuilder.alertBuilder = AlertDialog.Builder(builderContext)
                        }
                        builder = legacyBuilder
                    }
                    builder.w(dialogView)
                    builder.j(R.string.cancel, DialogNoopClickListener(8))
                    builder.u(R.string.kb_mode)
                    // This dismiss handler, like the one on the landscape dialog, receives the
                    // fragment.
                    builder.o(DismissHandler(1, this@KeyboardSettingFragment))
                    val dialog = builder.a()
                    DialogWindowHelper.adjustWindow(dialogContext, dialog.getWindow())
                    keyboardModeDialog = dialog

                    val listener = KeyboardModeClickListener();
                    listener.callback = ClipboardClickListener2(13, this@KeyboardSettingFragment)

                    val rootLayout = dialogView.findViewById<LinearLayout>(R.id.root_layout)
                    if (rootLayout != null) {
                        val paddingStartEnd = dialogView.getContext().getResources()
                            .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_16)
                        DimenUtils.setHorizontalPadding(rootLayout, paddingStartEnd, 0)
                    }
                    val tvTitle = dialogView.findViewById<TextView>(R.id.kb_setting_title)
                    if (tvTitle != null) {
                        val context: Context = tvTitle.getContext()
                        if (DimenUtils.isNewRomStyle(context)) {
                            tvTitle.setVisibility(View.GONE)
                        } else {
                            val paddingStart = 0
                            val paddingEnd = dialogView.getContext().getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                            DimenUtils.setPaddingStartEnd(tvTitle, paddingStart, paddingEnd)
                        }
                    }
                    listener.standCheckBox = dialogView.findViewById<CompoundButton>(R.id.stand_check_box_R)
                    if (listener.standCheckBox != null) {
                        listener.standCheckBox?.setVisibility(View.VISIBLE)
                    }
                    listener.raiseCheckBox = dialogView.findViewById<CompoundButton>(R.id.raise_check_box_R)
                    if (listener.raiseCheckBox != null) {
                        listener.raiseCheckBox?.setVisibility(View.VISIBLE)
                    }

                    val standLayout = dialogView.findViewById<LinearLayout>(R.id.kb_mode_stand)
                    if (standLayout != null) {
                        standLayout.setOnClickListener(listener)

                        val context: Context = dialogView.getContext()
                        val marginStart: Int
                        if (DimenUtils.isNewRomStyle(context)) {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                        } else {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                        }
                        setMarginStart(marginStart, standLayout)
                    }
                    listener.standLayout = standLayout

                    // The raise option takes an end margin, mirroring the stand option's start
                    // margin.
                    val raiseLayout = dialogView.findViewById<LinearLayout>(R.id.kb_style_raise)
                    if (raiseLayout != null) {
                        raiseLayout.setOnClickListener(listener)

                        val context: Context = dialogView.getContext()
                        val marginEnd: Int
                        if (DimenUtils.isNewRomStyle(context)) {
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                        } else {
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                        }
                        setMarginEnd(marginEnd, raiseLayout)
                    }
                    listener.raiseLayout = raiseLayout

                    // 刷新时传入刚找到的视图
                    val raiseImageView = dialogView.findViewById<ImageView>(R.id.raise_image_view)
                    // Unlike the landscape dialog, the raise image also gets an end margin here:
                    // padding_14 or padding_24 by ROM style.
                    if (raiseImageView != null) {
                        if (UiUtils.isStateFlagOn()) {
                            UiUtils.refreshView(raiseImageView)
                        }

                        val context: Context = dialogView.getContext()
                        val marginEnd: Int
                        if (DimenUtils.isNewRomStyle(context)) {
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                        } else {
                            marginEnd = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                        }
                        setMarginEnd(marginEnd, raiseImageView)
                    }
                    listener.raiseImageView = raiseImageView

                    val standImageView = dialogView.findViewById<ImageView>(R.id.stand_image_view)
                    if (standImageView != null) {
                        if (UiUtils.isStateFlagOn()) {
                            UiUtils.refreshView(standImageView)
                        }
                    }
                    listener.standImageView = standImageView

                    // The summary keeps its layout text. It gets fixed colors, text_color_b2 and
                    // color333333, and only a start margin.
                    val summaryView = dialogView.findViewById<TextView?>(R.id.kb_setting_summy)
                    if (summaryView != null) {

                        DimenUtils.setTextSizeDp(summaryView, 12f)
                        DimenUtils.setTextColors(
                            summaryView,
                            summaryView.getResources().getColor(com.vivo.ai.ime.ui.R.color.text_color_b2),
                            summaryView.getResources().getColor(R.color.color333333)
                        )

                        val paddingLeftEnd =
                            dialogView.getContext().getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_16)
                        DimenUtils.setTextHorizontalPadding(summaryView, paddingLeftEnd, 0)
                        val context = dialogView.getContext()
                        val marginStart: Int
                        if (DimenUtils.isNewRomStyle(context)) {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_14)
                        } else {
                            marginStart = dialogView.getResources()
                                .getDimensionPixelOffset(com.vivo.ai.ime.ui.R.dimen.padding_24)
                        }
                        setMarginStart(marginStart, summaryView)
                    }

                    val standardModeText = dialogView.findViewById<TextView>(R.id.standard_mode_tv)
                    if (standardModeText != null) {
                        standardModeText.setTextColor(
                            if (UiUtils.isEnabledForContext(standardModeText.getContext())) standardModeText.getResources()
                                .getColor(R.color.colorE5FFFFFF) else standardModeText.getResources()
                                .getColor(
                                    R.color.black
                                )
                        )
                    }
                    val raisedModeText = dialogView.findViewById<TextView>(R.id.raised_mode_tv)
                    if (raisedModeText != null) {
                        raisedModeText.setTextColor(
                            if (UiUtils.isEnabledForContext(raisedModeText.getContext())) raisedModeText.getResources()
                                .getColor(R.color.colorE5FFFFFF) else raisedModeText.getResources()
                                .getColor(
                                    R.color.black
                                )
                        )
                    }
                    // Images are replaced only when both views exist. Foldable devices get the
                    // fold variants.
                    if (listener.raiseImageView != null && listener.standImageView != null) {
                        if (DeviceUtils.isFoldable()){
                            listener.standImageView?.setImageDrawable(dialogView.getContext().getDrawable(R.drawable.kb_fold_mode_stand))
                            listener.raiseImageView?.setImageDrawable(dialogView.getContext().getDrawable(R.drawable.kb_fold_mode_raise))
                        }else{
                            listener.standImageView?.setImageDrawable(dialogView.getContext().getDrawable(R.drawable.kb_mode_stand))
                            listener.raiseImageView?.setImageDrawable(dialogView.getContext().getDrawable(R.drawable.kb_mode_raise))
                        }
                    }

                    // Bound after every view field and image is set.
                    listener.bindView(dialogView);
                }
                keyboardModeDialog?.show()
            }
        }
        return true;
    }

    /**
     * Re-reads every setting the screen shows. Besides the normal lifecycle, dataWatcherListener
     * calls it directly on data changes, so it must be safe to run repeatedly.
     */
    override fun onResume() {
        super.onResume()

        // 根据主题信息更新小个字母显示
        val themeInfo: ThemeInfo? = android.support.v4.media.StringLogHelper.currentTheme(SkinManager.getInstance())
        val customTheme = SkinManager.getInstance().isCustomTheme();
        val machineTheme = SkinManager.getInstance().isMachineTheme()
        val showSmallLetter = themeInfo?.getmThemeShowSmallLetter()
        LogUtil2.logInfo(
            "KeyboardSettingFragment",
            "onResume themeInfo is null:"
                    + (themeInfo == null) + " showSmallLetter:" + showSmallLetter + " isCustomTheme:" + customTheme + " isMachineTheme:" + machineTheme
        )
        // A null theme or a null flag counts as 0. Small letters are supported only when the theme
        // flag is 1, or the theme is custom or machine. For example, a null theme that is neither
        // custom nor machine disables the preference.
        if ((if (showSmallLetter != null) showSmallLetter else 0) != 1 && !customTheme && !machineTheme) {
            smallLetterPreference?.isEnabled = false;
            // Only the checkbox is cleared here. The stored Int is left as it is, so re-enabling
            // restores the checked state from the value stored under "smallLetterSwitch".
            smallLetterPreference?.isChecked = false
            smallLetterPreference?.setSubtitle(getString(R.string.small_letter_subtitle_no_support))
        } else {
            smallLetterPreference?.isEnabled = true;
            smallLetterPreference?.isChecked =
                SettingValues.getInt("smallLetterSwitch") == 2
            smallLetterPreference?.setSubtitle(getString(R.string.small_letter_subtitle))
        }

        //数字按键
        enNumKbPreference?.let {
            // Copies the stored boolean for each cache key into its checkbox. The keys match the
            // ones onPreferenceChange writes.
            MiscUtils.syncCheckedSetting(
                "ENNumKBSwitch",
                "getBooleanValue(...)",
                it
            )
        };
        //键盘气泡
        softKeyPopupPreference?.let {
            MiscUtils.syncCheckedSetting(
                "keyboardPopupSwitch",
                "getBooleanValue(...)",
                it
            )
        };
        //回车上屏
        enterActionSendPreference?.let {
            MiscUtils.syncCheckedSetting(
                "enterActionSend",
                "getBooleanValue(...)",
                it
            )
        };
        // Logs the stored enter-action value read through the provider instance, next to the
        // synced checkbox.
        LogUtil2.logInfo(
            "KeyboardSettingFragment",
            "onResume K_ENTER_ACTION_SEND : " + SettingConfig.Provider.Holder.instance.getBooleanValue("enterActionSend")
        )
        //候选词字号
        if (SystemUtils.getCachedOsVersion() >= 13.5f) {
            // Uses the same 13.5 version gate as onCreatePreferences. Below it the manual size
            // preference is always enabled. The !! requires a non-null stored value.
            val isCandidateSizeBySystem =
                SettingValues.getBoolean("candidateSizeBySystem")
            candidateSizeBySystemPreference?.isChecked = isCandidateSizeBySystem!!
            candidateSizePreference?.isEnabled = !isCandidateSizeBySystem!!
            LogUtil2.logInfo("KeyboardSettingFragment", "onResume isCandidateSizeBySystem:" + isCandidateSizeBySystem)
        } else {
            candidateSizePreference?.isEnabled = true
            LogUtil2.logInfo("KeyboardSettingFragment", "onResume enabled")
        }

        /**
         * 外接页
         */
        douhaoPageEnabled = PrefReader.readBoolean("douhaojuhaopage", "getBooleanValue(...)")
        // The three flags are read fresh here, and the following call writes them straight back
        // while rebuilding the summaries and the tip.
        jianhaoPageEnabled = PrefReader.readBoolean("jianhaopage", "getBooleanValue(...)")
        fangPageEnabled = PrefReader.readBoolean("fangpage", "getBooleanValue(...)")
        updateExternalPageAndTip();

        // Lets the feedback preference reload its own shown state.
        feedbackPreference?.refresh()

    }

    /**
     * Reports a mechanical skin event with page type 3 when the sound volume or vibration read
     * from SkinManager differs from the values held by the feedback preference. It then dismisses
     * every open dialog.
     */
    override fun onStop() {
        super.onStop();
        feedbackPreference?.let {
            val sndVolume = SkinManager.getInstance().readSoundVolume();
            val vibratorStrong = SkinManager.getInstance().readVibrator()
            // The event is sent only when at least one of the two values differs.
            if (sndVolume != it.voiceVolume || vibratorStrong != it.vibratorStrong) {
                PluginAgent.aop(
                    "MechanicalSkinSetting", "10229",
                    null, it, arrayOf(3)//页面3 按键设置
                )
                LogUtil2.logInfo("KeyboardFeedbackPreference", "onSwitchToMechanicalAlex pageType:3")
            }
        }
        // Any exception thrown while dismissing is caught, so the remaining dialogs may stay open
        // when an earlier dismiss throws.
        try {
            // The fields are not cleared, so the next click shows the same dialog instance again.
            if (landscapeLayoutDialog != null) {
                landscapeLayoutDialog!!.dismiss();
            }
            if (externalModeDialog != null) {
                externalModeDialog!!.dismiss();
            }
            if (keyboardModeDialog != null) {
                keyboardModeDialog!!.dismiss();
            }
        } catch (e: Exception) {
            // 关闭对话框时的异常忽略
        }
    }
}
