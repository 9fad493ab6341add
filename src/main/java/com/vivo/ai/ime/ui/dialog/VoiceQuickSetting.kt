/*
 * Builds a quick-settings panel with four voice rows (symbol conversion, offline voice, speech
 * candidate and more settings) and shows it in a dialog. The constructor inflates the layout and
 * sets up every row from stored settings, feature flags, the ROM version and the TalkBack state.
 * showDialog registers the panel with DialogStateTracker, wraps the inflated view in a builder
 * chosen by ROM version, and attaches cancel and dismiss listeners. dismissDialog undoes this and
 * clears both the dialog field and the companion instance. Row clicks and switch changes go to
 * listener objects that receive this panel and an integer tag.
 */
package com.vivo.ai.ime.ui.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.torviria.core.utils.VRomVersionUtils
import com.torviria.widget.components.switches.VLoadingMoveBoolButton
import com.torviria.widget.dialog.a_2
import com.torviria.widget.dialog.k_2
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.permission.dialog.DialogDismissListener
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.fragment.DialogClickListener
import com.vivo.ai.ime.splitchoice.view.CancelListener
import com.vivo.ai.ime.ui.R
import com.vivo.ai.ime.ui.skin.view.SkinImageView

import dialogbuilder.DialogSettings
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder

import ui.dialog.DialogStateTracker
import ui.dialog.VoiceQuickSettingClickListener
import ui.dialog.DialogWindowHelper

import app.util2.NavigationBarUtils
import app.util2.LogUtil2

import java.lang.ref.WeakReference

import app.util3.ImeUtils

import ime.voice.VoiceSettingCallback
import app.callbacks.CallbackDispatcher
import dialogapi.ShowableDialog
import voice.VoiceSymbolSetting
import voice.VoiceSettingManager
import voice.VoiceConfigManager
import dimen.DimenUtils
import drawable.ItemBackgroundDrawable

/**
 * 语音符号转换、离线语音、语音候选与更多语音设置的快捷设置弹窗
 */
class VoiceQuickSetting(context: Context, callback: VoiceSettingCallback) : LinearLayout(context),
    ShowableDialog {

    /**
     * Inflated with a null parent, and init never adds it to this LinearLayout; showDialog hands
     * it to the dialog builder instead.
     */
    private val contentView: View

    /**
     * Set by showDialog and cleared by dismissDialog; isShowing reads it, so null counts as not
     * showing.
     */
    @JvmField var dialog: Dialog? = null

    /**
     * Every use of the context in this class's own methods goes through getContextRef, so those
     * steps are skipped once the context has been collected.
     */
    private val contextRef: WeakReference<Context>

    /**
     * Assigned from the VoiceSettingCallback argument, which compiles only because that callback
     * type is a subtype of OnStateChangeListener.
     */
    val listener: OnStateChangeListener

    /**
     * Returns null after the referenced context has been garbage-collected.
     */
    private fun getContextRef(): Context? {
        return contextRef.get()
    }

    init {
        contextRef = WeakReference<Context>(context)
        listener = callback
        contentView = LayoutInflater.from(context).inflate(R.layout.voice_quick_setting_dialog, null)
        val viewDevider1 = contentView.findViewById<View>(R.id.devider1)
        val viewDevider2 = contentView.findViewById<View>(R.id.devider2)
        val viewDevider3 = contentView.findViewById<View>(R.id.devider3)
        // A null context makes the comparison false, so all three dividers are hidden in that
        // case.
        if (getContextRef()?.let { DimenUtils.isDividerVisible(it) } == true) {
            viewDevider1?.visibility = VISIBLE
            viewDevider2?.visibility = VISIBLE
            viewDevider3?.visibility = VISIBLE
        } else {
            viewDevider1?.visibility = GONE
            viewDevider2?.visibility = GONE
            viewDevider3?.visibility = GONE
        }
        val voiceSymbolView = contentView.findViewById<View>(R.id.voice_symbol)
        val symbolItem = voiceSymbolView?.run {
            // Tag 0 marks the symbol row; the more-settings row uses tag 1 with the same listener
            // class.
            setOnClickListener(VoiceQuickSettingClickListener(this@VoiceQuickSetting, 0))
            VoiceQuickSettingItem(
                findViewById<TextView>(R.id.setting),
                findViewById<TextView>(R.id.summary),
                findViewById<SkinImageView>(R.id.red_tips),
                findViewById<View>(R.id.jump),
                findViewById<VLoadingMoveBoolButton>(R.id.checkbox)
            )
        }
        symbolItem?.title?.setText(R.string.voice_symbol_setting)
        // The mode is used directly as an index into the string array, so it must lie inside the
        // array; for example, mode 1 shows the second entry.
        val symbolSetting = VoiceSymbolSetting.getVoiceSymbolMode()
        symbolItem?.summary?.setText(
            resources.getStringArray(R.array.voice_symbol_setting_keys)[symbolSetting]
        )
        // The symbol row is a navigation row: the arrow is shown and the switch is hidden.
        symbolItem?.jump?.visibility = VISIBLE
        symbolItem?.checkBox?.visibility = GONE
        // Screen readers hear the title and summary joined by a hyphen, for example
        // "Title-Summary".
        voiceSymbolView?.contentDescription = "${symbolItem?.title?.text}-${symbolItem?.summary?.text}"

        val voiceOfflineView = contentView.findViewById<View>(R.id.voice_offline)
        // When the offline row is hidden, divider2 is hidden with it. When the row is shown,
        // divider2 is shown again only if dividers are enabled; otherwise it stays hidden from the
        // block above.
        if (ImeUtils.isRestrictedMode() || FuncConfigInfo.getInfo().isShieldOfflineVoice()) {
            // 离线语音开关隐藏
            voiceOfflineView?.visibility = GONE
            getContextRef()?.let {
                if (DimenUtils.isDividerVisible(it)) {
                    viewDevider2?.visibility = GONE
                }
            }
        } else {
            // 离线语音开关显示
            voiceOfflineView?.visibility = VISIBLE
            getContextRef()?.let {
                if (DimenUtils.isDividerVisible(it)) {
                    viewDevider2?.visibility = VISIBLE
                }
            }
            val offlineItem = voiceOfflineView?.run {
                VoiceQuickSettingItem(
                    findViewById<TextView>(R.id.setting),
                    findViewById<TextView>(R.id.summary),
                    findViewById<SkinImageView>(R.id.red_tips),
                    findViewById<View>(R.id.jump),
                    findViewById<VLoadingMoveBoolButton>(R.id.checkbox)
                )
            }
            offlineItem?.title?.setText(R.string.voice_offline_title)
            offlineItem?.summary?.setText(R.string.use_offLine_voice_tip_dialog)
            offlineItem?.jump?.visibility = GONE
            offlineItem?.checkBox?.setFollowSystemColor(true)
            // A positive version code makes the switch live, reflecting the saved offline-voice
            // setting and reporting changes through dispatcher tag 15. Otherwise the whole row is
            // clickable through tag 29, the switch is disabled and unchecked, and the red tip
            // follows the pending-tips flag.
            if (VoiceConfigManager.getVoiceOfflineInfo().versionCode > 0) {
                LogUtil2.e("VoiceQuickSetting", "currentVersionCode > 0")
                offlineItem?.checkBox?.let {
                    it.isClickable = true
                    it.isFocusable = true
                    it.isEnabled = true
                    it.setChecked(VoiceSettingManager.isOfflineVoiceEnabled())
                    it.setCallbackType(1)
                    it.setCompatCheckedChangedListener(CallbackDispatcher(15, this))
                }
            } else {
                LogUtil2.e("VoiceQuickSetting", "currentVersionCode <= 0")
                voiceOfflineView?.setOnClickListener(ClipboardClickListener2(29, this))
                offlineItem?.checkBox?.let {
                    it.isEnabled = false
                    it.isFocusable = false
                    it.isClickable = false
                    it.setChecked(false)
                }
                offlineItem?.redTips?.visibility = if (VoiceSettingManager.hasOfflineVoiceTips()) {
                    VISIBLE
                } else {
                    GONE
                }
            }
            offlineItem?.checkBox?.let {
                // The description set here is overwritten a few lines below, which appends the
                // switch state.
                ViewCompat.setAccessibilityDelegate(it, VoiceQuickSettingAccessibilityDelegate(context))
                val a11yDesc = "${offlineItem.title?.text ?: ""}" + "-${offlineItem.summary?.text ?: ""}"
                voiceOfflineView?.contentDescription = a11yDesc
            }

            // When the version code is 0 or less, the switch was forced unchecked, so the closed
            // string is always used; a live switch yields something like "Title-Summary-<open
            // string>".
            val stateDesc = if (offlineItem?.checkBox?.isChecked == true) context.getString(R.string.desc_switch_open) else context.getString(R.string.desc_switch_close)
            voiceOfflineView?.contentDescription = "${offlineItem?.title?.text}-${offlineItem?.summary?.text}-$stateDesc"
        }

        val speechCandidateView = contentView?.findViewById<View>(R.id.speech_candidate)
        speechCandidateView?.run {
            val deviceStateManager = JoviDeviceStateManager.Holder.instance
            // A stale TalkBack cache is refreshed from the accessibility states read with the
            // manager's own context. TalkBack counts as on when element 0 or element 2 is true,
            // and element 1 feeds the accessibility setting. If that context is gone, the stale
            // value is used.
            if (deviceStateManager.talkbackCache.isStale()) {
                val context = deviceStateManager.contextRef?.get()
                if (context != null) {
                    context.let { context ->
                        val accessibilitySetting = NavigationBarUtils.getAccessibilityStates(context)
                        deviceStateManager.updateTalkbackSettings(accessibilitySetting[0] || accessibilitySetting[2])
                        deviceStateManager.updateAccessibilitySettings(accessibilitySetting[1])
                    }
                }
            }
            // While TalkBack is on, the speech candidate row is removed entirely; otherwise its
            // switch mirrors the "speech_correct" config key.
            if (deviceStateManager.talkbackValue.isEnabled()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                // These lookups are used without null checks, so the row layout must contain all
                // five ids, or setText and visibility calls fail.
                val desc = this@run.findViewById<TextView>(R.id.setting)
                val summary = this@run.findViewById<TextView>(R.id.summary)
                val redTips = this@run.findViewById<SkinImageView>(R.id.red_tips)
                val jump = this@run.findViewById<View>(R.id.jump)
                val checkBox = this@run.findViewById<VLoadingMoveBoolButton>(R.id.checkbox)
                desc.setText(R.string.speech_candidate_page)
                summary.setText(R.string.speech_candidate_page_desc_dialog)
                checkBox.visibility = VISIBLE
                jump.visibility = GONE
                checkBox.setFollowSystemColor(true)
                checkBox.isClickable = true
                checkBox.isFocusable = true
                checkBox.isEnabled = true
                checkBox.setChecked(ImeSettings.Store.Config.getBooleanValue("speech_correct"))
                checkBox.setCallbackType(1)
                checkBox.setCompatCheckedChangedListener(SpeechCorrectSwitchListener())
            }
        }

        val voiceMoreView = contentView.findViewById<View>(R.id.voice_more)
        val moreItem = voiceMoreView?.run {
            // Tag 1 sends clicks on the more-settings row to the same listener class as the symbol
            // row.
            setOnClickListener(VoiceQuickSettingClickListener(this@VoiceQuickSetting, 1))
            VoiceQuickSettingItem(
                findViewById<TextView>(R.id.setting),
                findViewById<TextView>(R.id.summary),
                findViewById<SkinImageView>(R.id.red_tips),
                findViewById<View>(R.id.jump),
                findViewById<VLoadingMoveBoolButton>(R.id.checkbox)
            )
        }
        moreItem?.title?.setText(R.string.voice_more_title)
        moreItem?.summary?.setText(R.string.voice_more_summary)
        moreItem?.checkBox?.visibility = GONE
        moreItem?.jump?.visibility = VISIBLE
        voiceMoreView?.contentDescription = "${moreItem?.title?.text}-${moreItem?.summary?.text}"

        getContextRef()?.let {
            // ROM 15.0 and later give all four rows a background built from the ROM 15 selector
            // color. Older ROMs (for example 14.5) use the default item background.
            if (VRomVersionUtils.getMergedRomVersion(it) >= 15.0f) {
                voiceSymbolView?.background = ItemBackgroundDrawable(it, it.resources.getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0))
                voiceOfflineView?.background = ItemBackgroundDrawable(it, it.resources.getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0))
                speechCandidateView?.background = ItemBackgroundDrawable(it, it.resources.getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0))
                voiceMoreView?.background = ItemBackgroundDrawable(it, it.resources.getColor(R.color.torviria_dialog_item_background_selector_color_rom15_0))
            } else {
                voiceSymbolView?.background = ItemBackgroundDrawable(it)
                voiceOfflineView?.background = ItemBackgroundDrawable(it)
                speechCandidateView?.background = ItemBackgroundDrawable(it)
                voiceMoreView?.background = ItemBackgroundDrawable(it)
            }
        }
    } // init

    /**
     * The panel is registered with the tracker before the dialog exists; dismissDialog removes it
     * again.
     */
    override fun showDialog() {
        DialogStateTracker.InstanceHolder.instance.addDialog(this)
        val context = getContextRef()
        val mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context)
        val isDebug = DialogSettings.isDebug
        // ROM 13 and later use k_2; older ROMs use AlertDialogBuilder with its state reset below.
        val builder: a_2 = if (mergedRomVersion >= 13.0f) {
            k_2(context, -1)
        } else {
            // The builder's listeners and flags are cleared before a platform AlertDialog.Builder
            // is assigned.
            AlertDialogBuilder(context, -1).apply {
                alertDialogBuilder = null
                positiveListener = null
                negativeListener = null
                neutralListener = null
                cancelListener = null
                titleSet = false
                messageSet = false
                // 优先使用系统 Vigour 弹窗主题
                val identifier = b.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                alertDialogBuilder = if (identifier > 0) {
                    AlertDialog.Builder(b, identifier)
                } else {
                    AlertDialog.Builder(b)
                }
            }
        }
        builder.r(
            resources.getString(R.string.dialog_cancel),
            DialogClickListener(3, this)
        )

        // A view that still has a parent cannot be added to another one, so contentView is
        // detached first; this matters when showDialog runs again on the same panel.
        contentView?.parent?.run {
            (contentView.parent as ViewGroup).removeView(contentView)
        }
        builder.w(contentView)
        val builtDialog = builder.a()
        // Window setup runs on the built dialog before it is shown.
        DialogWindowHelper.setupWindow(context, builtDialog.window)
        dialog = builtDialog
        val deviceStateManager = JoviDeviceStateManager.Holder.instance
        // The same stale-cache refresh as in init runs here because TalkBack may have changed
        // since the panel was constructed.
        if (deviceStateManager.talkbackCache.isStale()) {
            val stateContext = deviceStateManager.contextRef?.get()
            if (stateContext != null) {
                stateContext.let {
                    val accessibilitySetting = NavigationBarUtils.getAccessibilityStates(it)
                    deviceStateManager.updateTalkbackSettings(accessibilitySetting[0] || accessibilitySetting[2])
                    deviceStateManager.updateAccessibilitySettings(accessibilitySetting[1])
                }
            }
        }
        if (deviceStateManager.talkbackValue.isEnabled()) {
            // With TalkBack on, the window gets a title so the popup is announced.
            dialog?.window?.setTitle(getContextRef()?.getString(R.string.desc_dialog_popup_window))
        }
        dialog?.setCanceledOnTouchOutside(true)
        // Touching outside cancels the dialog; cancel goes to CancelListener tag 1 and dismiss
        // goes to DialogDismissListener tag 4.
        dialog?.show()
        dialog?.setOnCancelListener(CancelListener(this, 1))
        dialog?.setOnDismissListener(DialogDismissListener(4, this))
    }

    /**
     * Unregistering and clearing the fields happen even when nothing is showing, so a repeated
     * call only repeats those steps.
     */
    override fun dismissDialog() {
        DialogStateTracker.InstanceHolder.instance.removeDialog(this)
        if (isShowing()) {
            dialog?.dismiss()
        }
        dialog = null
        instance = null
    }

    override fun isShowing(): Boolean {
        // Returns false before the first showDialog and after dismissDialog.
        return dialog?.isShowing ?: false
    }

    /**
     * Implemented by the callback passed to the constructor; it receives an integer state and a
     * changed flag.
     */
    interface OnStateChangeListener {
        fun onStateChanged(state: Int, isChanged: Boolean)
    }

    /**
     * Holds the five child views of one row; as a data class, two items are equal when all five
     * views are the same.
     */
    data class VoiceQuickSettingItem(
            val title: TextView,
            val summary: TextView,
            val redTips: SkinImageView,
            val jump: View,
            val checkBox: VLoadingMoveBoolButton
    )

    companion object {
        /**
         * The lint suppression covers a static field that holds a View and, through it, its
         * context; dismissDialog sets it back to null.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: VoiceQuickSetting? = null
    }
}
