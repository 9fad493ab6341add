/*
 * Holds one toolbar or tool box slot (its type, look and flags) and carries out what a tap on it
 * does. An item's state is its constructor values plus mutable body fields; clone() copies both,
 * while copy() copies only the constructor values. Each item builds one ClickAction, exposed as
 * onClick. Every tap first clears pending pop tips and the FaceSearch edit bar, then runs the
 * branch for the item's type, or passes the type to ToolBoxSetting.checkKeyTypeAvailable when
 * isEnabled is false. State shared between taps sits outside the item, in
 * ToolBoxSetting.pendingPopup, SkinGuideView.instance and the static dialog and receiver fields of
 * InputModeSelectDialog.
 */
package com.vivo.ai.ime.ui.panel.view.customtoolbar

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton

import com.torviria.core.utils.G2CornerUtil
import com.torviria.core.utils.VRomVersionUtils
import com.vivo.ai.ime.core.module.api.R
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.permission.dialog.DialogDismissListener
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.InputModeSelectDialog
import com.vivo.ai.ime.ui.panel.view.SkinGuideView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.fragment.DialogClickListener
import com.vivo.ai.ime.splitchoice.view.KeyListener
import com.vivo.ai.ime.module.api.editbar.EditBarApi
import com.vivo.ai.ime.module.api.editbar.EditBarType
import com.vivo.ai.ime.module.api.ffpm.ImeUsageReporter
import com.vivo.ai.ime.module.api.skin.SkinManager
import com.vivo.ai.ime.main.MainTaskRunnable
import com.vivo.ai.ime.main.StartupTask
import com.vivo.ai.ime.ui.panel.view.toolbar.ToolbarRegistry

import engine.result.CoreEngine
import engine.result.EngineCommand
import ime.present.ImeController
import ime.present.PresentManager
import ime.present.SplitStyleManager
import ime.config2.ImeViewManagerApi
import ime.config2.ImeToastUtils
import ui.dialog.DialogWindowHelper
import popup.PopTipsWindow
import com.vivo.ai.ime.widget.dialog.AlertDialogBuilder
import app.util2.ViewUtils
import app.util2.DipUtils
import app.util2.NavigationBarUtils
import app.util2.SystemUtils
import app.util2.LogUtil2
import app.util2.DialogUtils
import app.util2.SdkVersions
import app.util3.ImeUtils
import dimen.DimenUtils
import app.storage.MmkvStore
import app.tasks.ActionRunnable
import app.tasks.RunnableTask
import app.callback.ActionCallback
import appcontext.AppContextHolder
import permission.NetPermissionManager
import permission.PermissionApi
import app.theme.tint.ColorApplier
import feature.OneHandModeManager
import keyboard.BlueImeSettings
import app.ai.AiCreationState.ScreenReadManager
import ime.stats.StatsReporter
import ime.stats.ToolBarAreaConfig
import dragbar.DragBarController

/**
 * The generated equals, hashCode, toString and copy use only context, uniqueId and type. Two items
 * of one type built with the same context therefore compare equal whatever their icon, flags or
 * order, and a set or map keyed by items treats them as one entry.
 */
data class CustomToolItem @JvmOverloads constructor(
    val context: Context,
    @SwitchId
    val uniqueId: String,
    var type: ToolItemType,
) {
    /** The item of the type for the running application, as the bars build it. */
    constructor(type: ToolItemType) : this(AppContextHolder.getAppContext(), type.name, type)

    /** Whether the slot of a bar holds an item; a blank SPLIT_EMPTY slot holds none. */
    var isOccupied: Boolean = type != ToolItemType.SPLIT_EMPTY
    /**
     * Stays null until updateIcon sets it; defaultIcon() builds a drawable from the type but never
     * stores it here.
     */
    var icon: Drawable? = null
    /**
     * Copied by clone(); nothing else in this class reads it.
     */
    var state: Int = 0
    /**
     * Untyped payloads that clone() copies by reference, so a clone and its source share the same
     * objects.
     */
    var extra1: Any? = null
    var extra2: Any? = null
    /** Where the item was added from (a click or a drag). */
    var source: Int = 0
    /** When the press on the item began, 0 when it is not pressed. */
    var pressTime: Long = 0
    /**
     * When non-null, title() returns it in place of the string array entry, so setting it also
     * changes title and accessibilityLabel.
     */
    var contentDescription: String? = null
    /**
     * Both aliases read the mutable type on each access, so they follow a later reassignment of
     * type. isOccupied and isEnabled were computed once from the type at construction and do not
     * follow it.
     */
    val toolType: ToolItemType get() = type
    val mTypeName: ToolItemType get() = type
    /** The item view's size while pressed and as it was at the press, for the press animation. */
    var mWidth = 0
    var mHeight = 0
    var mWidthOri = 0
    var mHeightOri = 0
    /** pressTime under the name that the tool box's touch listener writes. */
    var mDownTime: Long
        get() = pressTime
        set(value) { pressTime = value }
    /**
     * Read-only alias of isEnabled, kept in step with enabled and isAvailable() because all of
     * them read the same field.
     */
    val isEnable: Boolean get() = isEnabled
    /** The tool box and the hide key stay on the bar; every other item may be moved or removed. */
    val isEditable: Boolean get() = canRemove()

    /** Written by the bar when it binds the item in its enabled or disabled mode. */
    @set:JvmName("enabledValue")
    var enabled: Boolean
        get() = isEnabled
        set(value) { isEnabled = value }
    /**
     * Returned by isSelected(); ClickAction never reads it, so a tap does not depend on it.
     */
    var selected: Boolean = false
    /**
     * Copied by clone(); this class does not use it to choose or hide the icon.
     */
    var showIcon: Boolean = true
    /** Where the item goes back in its list, a drop target being marked, shown in the tool box, the title's look. */
    var sortOrder: Int = type.ordinal
    /**
     * Copied by clone() together with isVisibleInBox; neither flag is read by the click handling.
     */
    var isPreOccupied: Boolean = false
    var isVisibleInBox: Boolean = true
    var typeface: android.graphics.Typeface? = null
    /**
     * Defaults to opaque black until a caller sets a colour.
     */
    var textColor: Int = android.graphics.Color.BLACK

    /** A copy with the body's state too (copy() takes the constructor's values only). */
    fun clone(): CustomToolItem = copy().also {
        // The clone gets a fresh ClickAction bound to itself from copy()'s initializer. The press
        // sizes mWidth, mHeight, mWidthOri and mHeightOri are not copied and start at 0, so a
        // clone made mid-press has no saved sizes for the press animation.
        it.isOccupied = isOccupied; it.icon = icon; it.state = state; it.extra1 = extra1; it.extra2 = extra2
        it.source = source; it.pressTime = pressTime; it.contentDescription = contentDescription; it.selected = selected
        it.showIcon = showIcon; it.isEnabled = isEnabled; it.sortOrder = sortOrder; it.isPreOccupied = isPreOccupied
        it.isVisibleInBox = isVisibleInBox; it.typeface = typeface; it.textColor = textColor
    }
    /** What a click on the item does (see ClickAction). */
    val onClick: () -> Unit = ClickAction(this)
    /** The key of the item's skin style. */
    val key: String get() = uniqueId
    /** The text that the item is read out and shown by. */
    val title: String get() = title()
    /**
     * Both properties call title() on every read, so they always reflect the current
     * contentDescription. title() yields an empty string when tool_item_titles has no entry at the
     * type's ordinal, for example a type whose ordinal is 40 against a 35-entry array.
     */
    val accessibilityLabel: String get() = title()

    /** The description set on the item, else its type's name (tool_item_titles, in the types' order). */
    fun title(): String = contentDescription ?: context.resources.getStringArray(UiR.array.tool_item_titles).getOrElse(type.ordinal) { "" }
    /**
     * Mirrors the selected field; the click never reads it.
     */
    fun isSelected(): Boolean = selected
    /** The items whose click turns a mode on or off. */
    fun isSwitch(): Boolean = type in setOf(
        ToolItemType.RAISE_MODE, ToolItemType.ONE_HANDED_MODE, ToolItemType.FLOAT_KEYBOARD, ToolItemType.GAME_KEYBOARD,
        ToolItemType.NIGHT_MODE, ToolItemType.TRADITIONAL_INPUT, ToolItemType.SWIPE_UP_INPUT, ToolItemType.KEYBOARD_WRITE,
        ToolItemType.SPLIT_KEYBOARD
    )
    /**
     * Same value as isEnabled. It starts from ToolItemRegistry.isSwitchUsable(type) and changes
     * only when enabled or isEnabled is written.
     */
    fun isAvailable(): Boolean = isEnabled
    /**
     * False only for TOOL_BOX and KEYBOARD_HIDE; every other type, including a blank SPLIT_EMPTY
     * slot, counts as removable.
     */
    fun canRemove(): Boolean = type != ToolItemType.TOOL_BOX && type != ToolItemType.KEYBOARD_HIDE
    /**
     * Worked cases: a blank SPLIT_EMPTY slot is unoccupied, so false; TOOL_BOX is occupied but not
     * removable, so false; EMOJI is both, so true. isOccupied is a var, so a caller clearing it
     * also stops the drag.
     */
    fun canDrag(): Boolean = isOccupied && canRemove()
    /**
     * Replaces the stored icon outright; passing null clears it.
     */
    fun updateIcon(drawable: Drawable?) { icon = drawable }

    /** The icon that the item's type shows, null for a blank slot or a type without one. */
    fun defaultIcon(): Drawable? {
        // Several types share one drawable: SPLIT_KEYBOARD and SPLIT_KEYBOARD_CLOSE,
        // QUICK_TRANSLATE and TRANSLATE, ONE_HANDED_MODE and ONE_HAND, SETTINGS and MORE_SETTING.
        // Any type not listed, SPLIT_EMPTY among them, returns null from the else branch before
        // any resource is touched.
        val res = when (type) {
            ToolItemType.TOOL_BOX -> UiR.drawable.sel_toolbox_tool_box
            ToolItemType.KEYBOARD_HIDE -> UiR.drawable.sel_toolbox_keyboard_hide
            ToolItemType.EMOJI -> UiR.drawable.sel_toolbox_emoji
            ToolItemType.KEYBOARD_SELECT -> UiR.drawable.sel_toolbox_keyboard_select
            ToolItemType.VOICE -> UiR.drawable.sel_toolbox_voice
            ToolItemType.DICT_DOWNLOAD -> UiR.drawable.sel_toolbox_dict_download
            ToolItemType.V_WRITE -> UiR.drawable.sel_toolbox_v_write
            ToolItemType.CUSTOM_TOOL_BAR -> UiR.drawable.sel_toolbox_custom_tool_bar
            ToolItemType.SPLIT_KEYBOARD, ToolItemType.SPLIT_KEYBOARD_CLOSE -> UiR.drawable.sel_toolbox_split_keyboard
            ToolItemType.KEYBOARD_STYLE -> UiR.drawable.ic_toolbox_skin
            ToolItemType.MINI_GAME -> UiR.drawable.sel_toolbox_mini_game
            ToolItemType.CLIPBOARD -> UiR.drawable.sel_toolbox_clipboard
            ToolItemType.TEXT_EDITOR -> UiR.drawable.sel_toolbox_text_editor
            ToolItemType.QUICK_PHRASES -> UiR.drawable.sel_toolbox_phrase
            ToolItemType.QUICK_TRANSLATE, ToolItemType.TRANSLATE -> UiR.drawable.sel_toolbox_translate
            ToolItemType.SKIN -> UiR.drawable.sel_toolbox_skin
            ToolItemType.LIVE_TEXT -> UiR.drawable.sel_toolbox_live_text
            ToolItemType.KEYBOARD_ADJUST -> UiR.drawable.sel_toolbox_kb_adjustment
            ToolItemType.RAISE_MODE -> UiR.drawable.sel_toolbox_raise_mode
            ToolItemType.KEY_FEEDBACK -> UiR.drawable.sel_toolbox_press_feedback
            ToolItemType.ONE_HANDED_MODE, ToolItemType.ONE_HAND -> UiR.drawable.sel_toolbox_one_handed
            ToolItemType.FLOAT_KEYBOARD -> UiR.drawable.sel_toolbox_float_kb
            ToolItemType.GAME_KEYBOARD -> UiR.drawable.sel_toolbox_game_kb
            ToolItemType.MECHANICAL_SKIN -> UiR.drawable.sel_toolbox_mechanical_skin
            ToolItemType.REAL_TIME_PICTURE -> UiR.drawable.sel_toolbox_with_picture
            ToolItemType.NIGHT_MODE -> UiR.drawable.sel_toolbox_nightmode
            ToolItemType.TRADITIONAL_INPUT -> UiR.drawable.sel_toolbox_traditional_input
            ToolItemType.SWIPE_UP_INPUT -> UiR.drawable.sel_toolbox_swipe_up
            ToolItemType.KEYBOARD_WRITE -> UiR.drawable.sel_toolbox_kb_handwriting
            ToolItemType.MODE_SELECT -> UiR.drawable.sel_toolbox_mode_selection
            ToolItemType.ACCOUNT_SYN -> UiR.drawable.sel_toolbox_account_sync
            ToolItemType.HELP_FEEDBACK -> UiR.drawable.sel_toolbox_help
            ToolItemType.SETTINGS, ToolItemType.MORE_SETTING -> UiR.drawable.sel_toolbox_settings
            else -> return null
        }
        // Resolved through the item's own context, so that context's theme and configuration
        // decide which variant of the drawable is returned.
        return context.getDrawable(res)
    }

    /**
     * Evaluated once at construction. ClickAction reads it on each tap: false sends the tap to
     * ToolBoxSetting.checkKeyTypeAvailable instead of any action, and reassigning type later does
     * not recompute it.
     */
    var isEnabled: Boolean = ToolItemRegistry.isSwitchUsable(type)

    // Hides the keyboard before a dialog or page is opened
    private fun dismissMenu() {
        // The safe call makes this do nothing when no input method service is available.
        // KEYBOARD_HIDE, ACCOUNT_SYN, MECHANICAL_SKIN and MORE_SETTING call it, and the last three
        // do so before posting their task.
        ImeController.getInstance().getInputMethodService()?.requestHideSelf(0)
    }

    /**
     * Implements () -> Unit so onClick can be passed wherever a plain function is expected. It
     * keeps a reference to the item and reads type and isEnabled only when invoked, so changes
     * made after construction are honoured.
     */
    class ClickAction(private val item: CustomToolItem) : () -> Unit {
        override fun invoke() { handleClick() }
        private fun handleClick() {
            // Captured for the log line only; the when below reads item.type again.
            val type = item.type
            val beEnable = item.isEnabled
            LogUtil2.logInfo("CustomToolBoxData", "onClick type:$type isEnable:$beEnable")
            // Any pop tip left from an earlier tap, such as the one RAISE_MODE stores, is
            // dismissed and forgotten before every branch, whether or not the item is enabled. The
            // top tips and the FaceSearch edit bar are closed the same way.
            if (ToolBoxSetting.pendingPopup != null) { ToolBoxSetting.pendingPopup?.dismiss(); LogUtil2.logInfo("ToolBoxSetting", "dismissBottomPopTips") }
            ToolBoxSetting.pendingPopup = null
            ToolBoxSetting.dismissTopPopTips()
            EditBarApi.getInstance().close(EditBarType.FaceSearch)
            // Disabled items never reach a branch: they go to ToolBoxSetting.checkKeyTypeAvailable
            // with their type, and the pop tip and edit bar cleanup above has already run.
            if (item.isEnabled) {
                when (item.type) {
                    // Opens the tool box through ToolBoxSetting with the item's context and checks
                    // nothing else first.
                    ToolItemType.CUSTOM_TOOL_BAR -> { ToolBoxSetting.onToolBoxShow(item.context); LogUtil2.logInfo("CustomToolBoxData", "onClick CUSTOM_TOOL_BAR") }
                    // TOOL_BOX, EMOJI, VOICE and V_WRITE ask isBlockedWithToast first. When it
                    // returns true the branch stops, and for TOOL_BOX, EMOJI and V_WRITE the log
                    // line is skipped too. TOOL_BOX also reports the show with 1.
                    ToolItemType.TOOL_BOX -> { if (!ToolBoxSetting.isBlockedWithToast(item.context)) { PresentManager.getInstance().showByToolBar(24); StatsReporter.reportToolBoxShow(1); LogUtil2.logInfo("CustomToolBoxData", "onClick TOOL_BOX") } }
                    ToolItemType.EMOJI -> { if (!ToolBoxSetting.isBlockedWithToast(item.context)) { PresentManager.getInstance().showByToolBar(9); LogUtil2.logInfo("CustomToolBoxData", "onClick EMOJI") } }
                    // Unlike its neighbours, this branch runs with no blocked check.
                    ToolItemType.KEYBOARD_SELECT -> { PresentManager.getInstance().showByToolBar(0); LogUtil2.logInfo("CustomToolBoxData", "onClick KEYBOARD_SELECT") }
                    // Under super power save only a 2000 ms toast appears. Otherwise the current
                    // present type is read before showByToolBar(3) replaces it, so the usage
                    // report records the old type against 3. The log line sits outside the blocked
                    // check and runs either way.
                    ToolItemType.VOICE -> { val context: Context = item.context; if (!ToolBoxSetting.isBlockedWithToast(context)) { if (SystemUtils.isSuperPowerSaveOn()) { ImeToastUtils.showToastResourceDuration(context, UiR.string.ime_toast_voice_unused, 2000) } else { val instance: PresentManager = PresentManager.getInstance(); val oldPresent: Int = instance.getCurrentPresentType(); ImeUsageReporter.instance.onSwitchKeyboard(oldPresent, 3); instance.showByToolBar(3) } }; LogUtil2.logInfo("CustomToolBoxData", "onClick VOICE") }
                    // Three cases. In picture-in-picture, the float flag is cleared under key
                    // "float_mode_key" plus "other" when split layout, landscape and isMode3 all
                    // hold, else under "float_mode_key" alone, and separateKBSwitch is forced on.
                    // In special split, one-hand mode (isMode3) or double one-hand mode is turned
                    // off, and the switch is forced on. Otherwise separateKBSwitch is flipped,
                    // e.g. false becomes true.
                    ToolItemType.SPLIT_KEYBOARD, ToolItemType.SPLIT_KEYBOARD_CLOSE -> {
                        val viewManager = ImeViewManagerApi.instance
                        val imeConfiguration = viewManager.config
                        if (imeConfiguration.isPipMode) {
                            val flag: Boolean = imeConfiguration.isSplitLayout && imeConfiguration.isLandscape && imeConfiguration.isMode3
                            MmkvStore.instance.putBoolean("float_mode_key" + if (flag) "other" else "", false)
                            ImeSettings.Companion.instance.setBooleanValue("separateKBSwitch", true)
                        } else if (imeConfiguration.isSpecialSplit) {
                            if (imeConfiguration.isMode3) { OneHandModeManager.setOneHandMode(false) } else { OneHandModeManager.setDoubleOneHandMode(false) }
                            ImeSettings.Companion.instance.setBooleanValue("separateKBSwitch", true)
                        } else {
                            val settings = ImeSettings.Companion.instance
                            settings.setBooleanValue("separateKBSwitch", !settings.getBooleanValue("separateKBSwitch"))
                        }
                        // Runs after every one of the three cases. changedMoreConfig comes last so
                        // the view manager sees the switch values already written.
                        MmkvStore.instance.putBoolean("splitToast", true)
                        PluginAgent.aop(null, "10202", null, ToolBoxAopTarget, arrayOf<Any>())
                        viewManager.changedMoreConfig()
                        LogUtil2.logInfo("CustomToolBoxData", "onClickSplit")
                    }
                    // Clears the top tips and any stored pop tip again, then hides the keyboard
                    // through dismissMenu.
                    ToolItemType.KEYBOARD_HIDE -> { ToolBoxSetting.dismissTopPopTips(); if (ToolBoxSetting.pendingPopup != null) { ToolBoxSetting.pendingPopup?.dismiss(); LogUtil2.logInfo("ToolBoxSetting", "dismissBottomPopTips") }; ToolBoxSetting.pendingPopup = null; item.dismissMenu(); LogUtil2.logInfo("CustomToolBoxData", "KEYBOARD_HIDE") }
                    ToolItemType.MINI_GAME -> { PresentManager.getInstance().showByClear(28); PluginAgent.aop("TopToolBar", "10223", null, ToolBoxAopTarget, arrayOf<Any>(1)); LogUtil2.logInfo("CustomToolBoxData", "onClick MINI_GAME") }
                    // Game mode opens 29 and any other mode opens 37. The report is sent in both
                    // cases.
                    ToolItemType.QUICK_PHRASES -> { if (ImeViewManagerApi.instance.config.isGameMode) { PresentManager.getInstance().showByToolBar(29); LogUtil2.logInfo("CustomToolBoxData", "onClick isGameMode QUICK_PHRASES") } else { PresentManager.getInstance().showByToolBar(37); LogUtil2.logInfo("CustomToolBoxData", "onClick QUICK_PHRASES") }; PluginAgent.aop("ToolBoxSetting", "10133", null, ToolBoxAopTarget, arrayOf<Any>()) }
                    // The task is run through the holder after the keyboard is hidden; the !!
                    // throws a NullPointerException if AppContextHolder.instance is null at that
                    // moment.
                    ToolItemType.ACCOUNT_SYN -> { item.dismissMenu(); AppContextHolder.instance!!.runTask(ActionRunnable(26, item)); LogUtil2.logInfo("CustomToolBoxData", "onClick ACCOUNT_SYN") }
                    ToolItemType.SKIN -> {
                        // The guide is considered only when isNexIme() is true and
                        // isFirstUseBlueIme() is false. A one-time check then sets
                        // kb_style_move_skin when the stored old version is below 20300: 20299
                        // passes, 20300 does not. After that the answer is whatever
                        // kb_style_move_skin holds, which KEYBOARD_STYLE can also set.
                        val isNeedShowSkinGuideDialog: Boolean = if (ImeUtils.isNexIme() && !BlueImeSettings.isFirstUseBlueIme()) {
                            val isCheck: Boolean = MmkvStore.instance.mmkv.getBoolean("kb_style_move_skin_has_check", false)
                            val versionOld: Int = MmkvStore.instance.getInt(0, "k_ime_app_version_old")
                            val settings: ImeSettings = ImeSettings.Companion.instance
                            LogUtil2.logInfo("ToolBoxSetting", "ime versionOld $versionOld,K_KB_STYLE_MOVE_SKIN=${settings.getBooleanValue("kb_style_move_skin")}")
                            if (!isCheck && versionOld < 20300) {
                                // Recording the check first means the version test runs at most
                                // once, so later taps rely only on kb_style_move_skin, which this
                                // branch clears once the guide is shown.
                                MmkvStore.instance.putBoolean("kb_style_move_skin_has_check", true)
                                settings.setBooleanValue("kb_style_move_skin", true)
                            }
                            settings.getBooleanValue("kb_style_move_skin")
                        } else {
                            false
                        }
                        if (isNeedShowSkinGuideDialog) {
                            val baseContext: Context = AppContextHolder.instance!!.baseContext
                            // Close a guide dialog that is still showing before a new guide is created
                            val oldView = SkinGuideView.instance
                            // The singleton is replaced even when its old dialog has already
                            // closed, so only the newest guide view is reachable through
                            // SkinGuideView.instance.
                            if (oldView != null && oldView.dialog?.isShowing == true) {
                                oldView.dialog?.dismiss()
                                oldView.dialog = null
                            }
                            SkinGuideView.instance = null
                            val skinGuideView = SkinGuideView(baseContext, null)
                            SkinGuideView.instance = skinGuideView
                            val context: Context = skinGuideView.context
                            val builder: com.torviria.widget.dialog.a_2
                            // ROM versions of 13.0 and above use one builder. Older ones use
                            // AlertDialogBuilder with its fields reset and a platform builder
                            // whose theme is looked up by name. getIdentifier returns 0 when the
                            // style is missing, which selects the untheme'd builder.
                            if (VRomVersionUtils.getMergedRomVersion(context) >= 13.0f) {
                                builder = com.torviria.widget.dialog.k_2(context, -1)
                            } else {
                                val legacyBuilder = AlertDialogBuilder(context, -1)
                                builder = legacyBuilder
                                legacyBuilder.alertBuilder = null
                                legacyBuilder.customView = null
                                legacyBuilder.titleView = null
                                legacyBuilder.messageView = null
                                legacyBuilder.buttonPanel = null
                                legacyBuilder.isTitleSet = false
                                legacyBuilder.isMessageSet = false
                                val identifier = builder.b.resources.getIdentifier("Theme.Vigour.Light.Dialog.Alert", "style", "vivo")
                                if (identifier > 0) {
                                    legacyBuilder.alertBuilder = AlertDialog.Builder(builder.b, identifier)
                                } else {
                                    legacyBuilder.alertBuilder = AlertDialog.Builder(builder.b)
                                }
                            }
                            builder.u(UiR.string.skin_guide_kb_style_move_introduce)
                            // A View can have only one parent, so the guide view is removed from
                            // any parent it still has before it is passed on.
                            val parent = skinGuideView.parent
                            if (parent != null && parent is ViewGroup) {
                                parent.removeView(skinGuideView)
                            }
                            builder.w(skinGuideView)
                            val dialog = builder.a()
                            // The window is configured before the dialog is shown. The dialog is
                            // then stored on the guide view, and the later attribute, cancel and
                            // layout calls go through that stored reference.
                            DialogWindowHelper.applyWindow(context, dialog.window)
                            skinGuideView.dialog = dialog
                            dialog.setOnKeyListener(KeyListener(skinGuideView, 2))
                            val buttonTopMargin: Int
                            val contentTopMargin: Int
                            // Landscape uses tighter top
                            // margins, 13 dp for the button and 8 dp for the content, against 50
                            // dp and 34 dp in portrait.
                            if (skinGuideView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                buttonTopMargin = DimenUtils.dp2px(skinGuideView.context, 13.0f)
                                contentTopMargin = DimenUtils.dp2px(skinGuideView.context, 8.0f)
                            } else {
                                buttonTopMargin = DimenUtils.dp2px(skinGuideView.context, 50.0f)
                                contentTopMargin = DimenUtils.dp2px(skinGuideView.context, 34.0f)
                            }
                            // setMargins puts 5 dp above and below and 10 dp at the sides; the
                            // setTopMargin call after it then replaces only the top value, so this
                            // order must be kept.
                            val verticalMargin = DimenUtils.dp2px(skinGuideView.context, 5.0f)
                            val horizontalMargin = DimenUtils.dp2px(skinGuideView.context, 10.0f)
                            val skinButton = skinGuideView.confirmButton
                            ViewUtils.setMargins(skinButton, horizontalMargin, verticalMargin, horizontalMargin, verticalMargin)
                            ViewUtils.setTopMargin(skinButton, buttonTopMargin)
                            ViewUtils.setTopMargin(skinGuideView.picLayout, contentTopMargin)
                            // The non-null cast throws if the dialog or its window is null. The
                            // edited attributes are assigned back so the window applies the 5 dp y
                            // offset.
                            val attributes = skinGuideView.dialog?.window?.attributes as WindowManager.LayoutParams
                            attributes.y = DimenUtils.dp2px(skinGuideView.context, 5.0f)
                            skinGuideView.dialog?.window?.attributes = attributes
                            // Back and an outside touch both close the guide, and the dismiss
                            // listener is attached right after show().
                            skinGuideView.dialog?.setCanceledOnTouchOutside(true)
                            skinGuideView.dialog?.setCancelable(true)
                            skinGuideView.dialog?.show()
                            skinGuideView.dialog?.setOnDismissListener(DialogDismissListener(5, skinGuideView))
                            // Only landscape gets a fixed window size from dimension resources;
                            // portrait keeps the size the builder gave.
                            if (skinGuideView.context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                skinGuideView.dialog?.window?.setLayout(
                                    skinGuideView.context.resources.getDimension(R.dimen.dialog_skin_guide_width_land).toInt(),
                                    skinGuideView.context.resources.getDimension(R.dimen.dialog_kb_layut_choice_height_land).toInt()
                                )
                            }
                            // Cleared once the guide has been shown, so the next SKIN tap goes
                            // straight to the page unless something sets the flag again.
                            ImeSettings.Companion.instance.setBooleanValue("kb_style_move_skin", false)
                            SkinGuideView.listener = SkinGuideListener
                            LogUtil2.logInfo("CustomToolBoxData", "onClick SKIN isNeedShowSkinGuideDialog")
                        } else {
                            // The same page SkinGuideListener opens after the guide, so both paths
                            // end in one place.
                            ToolBoxSetting.openBottomToolbarPage()
                        }
                    }
                    // Uses the holder's application context rather than the item's context for the
                    // permission request and for ModeRunnable.
                    ToolItemType.LIVE_TEXT -> { val context: Context = AppContextHolder.instance!!.applicationContext; NetPermissionManager.getInstance().requestPermissionLiveText(context, ModeRunnable(context)); PluginAgent.aop("ToolBoxSetting", "10235", null, ToolBoxAopTarget, arrayOf<Any>(1)); LogUtil2.logInfo("CustomToolBoxData", "onClick LIVE_TEXT") }
                    // The old game mode is read before the toggle. The toast describes the new
                    // state (close when the keyboard was on), the status is flipped and the config
                    // data refreshed. If the config's game mode then differs from the old value
                    // the input present is reloaded; otherwise only the top present is cleared.
                    ToolItemType.GAME_KEYBOARD -> { val context = item.context; val viewManager = ImeViewManagerApi.instance; val imeConfiguration = viewManager.config; val gameMode: Boolean = imeConfiguration.isGameMode; val gameKeyboardOn: Boolean = ImeSettings.Companion.instance.getBooleanValue("game_keyboard_status"); ImeToastUtils.showToastResource(if (gameKeyboardOn) { UiR.string.game_keyboard_close } else { UiR.string.game_keyboard_open }, context); ImeSettings.Companion.instance.setBooleanValue("game_keyboard_status", !gameKeyboardOn); viewManager.changedMoreConfigData(); if (gameMode != imeConfiguration.isGameMode) { ImeController.getInstance().reloadInputPresent() } else { PresentManager.getInstance().showByClearTop() }; LogUtil2.logInfo("CustomToolBoxData", "onClick GAME_KEYBOARD") }
                    // The report is sent first, then the keyboard is hidden and the page task is
                    // run through the holder.
                    ToolItemType.MECHANICAL_SKIN -> { PluginAgent.aop("MechanicalSkinSetting", "10227", null, ToolBoxAopTarget, arrayOf<Any>(1)); item.dismissMenu(); AppContextHolder.instance!!.runTask(MechanicalSkinPageTask(item)); LogUtil2.logInfo("CustomToolBoxData", "onClick MECHANICAL_SKIN") }
                    // isMode3 chooses between the single and double one-hand setting for both the
                    // read and the write. Example: isMode3 true and getOneHandMode() false leads
                    // to setOneHandMode(true); changedMoreConfig then applies it.
                    ToolItemType.ONE_HANDED_MODE -> { PresentManager.getInstance().showByClearTop(); val viewManager = ImeViewManagerApi.instance; val imeConfiguration = viewManager.config; val oneHand: Boolean = if (imeConfiguration.isMode3) { OneHandModeManager.getOneHandMode() } else { OneHandModeManager.getDoubleOneHandMode() }; if (imeConfiguration.isMode3) { OneHandModeManager.setOneHandMode(!oneHand) } else { OneHandModeManager.setDoubleOneHandMode(!oneHand) }; viewManager.changedMoreConfig(); LogUtil2.logInfo("CustomToolBoxData", "onClick ONE_HANDED_MODE") }
                    // The toast reflects the value before the toggle. The new value goes to both
                    // the stored setting and the engine so the two agree.
                    ToolItemType.TRADITIONAL_INPUT -> { val traditionalInput: Boolean = ImeSettings.Companion.instance.getBooleanValue("traditionalInput"); ImeToastUtils.showToastResource(if (traditionalInput) { UiR.string.traditional_input_close } else { UiR.string.traditional_input_open }, item.context); ImeSettings.Companion.instance.setTraditionalSwitch(!traditionalInput); CoreEngine.getInstance().execute(EngineCommand.SET_TRADITIONAL_SWITCH, !traditionalInput); PresentManager.getInstance().showByClearTop(); PluginAgent.aop("ToolBoxView", "10150", null, ToolBoxAopTarget, arrayOf<Any>()); LogUtil2.logInfo("CustomToolBoxData", "onClick TRADITIONAL_INPUT") }
                    // KBStyle 0 becomes 1, and any other value becomes 0. The toast checks the old
                    // value: 0 stores 1 and shows pure_mode_close, 1 stores 0 and shows
                    // pure_mode_open, 2 stores 0 and shows pure_mode_close.
                    ToolItemType.SWIPE_UP_INPUT -> { PresentManager.getInstance().showByClearTop(); val kbStyle: Int = ImeSettings.Companion.instance.getIntValue("KBStyle"); ImeSettings.Companion.instance.setIntValue("KBStyle", if (kbStyle == 0) { 1 } else { 0 }); ImeViewManagerApi.instance.changedMoreConfig(); PresentManager.getInstance().getCurrentPresent().refreshSoftView(); ImeToastUtils.showToastResource(if (kbStyle == 1) { UiR.string.pure_mode_open } else { UiR.string.pure_mode_close }, item.context); LogUtil2.logInfo("CustomToolBoxData", "onClick SWIPE_UP_INPUT style:$kbStyle") }
                    ToolItemType.HELP_FEEDBACK -> { ToolBoxSetting.handleQuickAction(ToolItemType.HELP_FEEDBACK); LogUtil2.logInfo("CustomToolBoxData", "onClick HELP_FEEDBACK") }
                    ToolItemType.RAISE_MODE -> {
                        val context = item.context
                        PresentManager.getInstance().showByClearTop()
                        // raiseMode is the old value, and the setting is stored as its negation.
                        // When a preview view exists, the layout flags show the bottom toolbar for
                        // the new value and the space bottom bar for the old one. changedConfig
                        // runs only outside classic UI mode, while changedMoreConfig runs every
                        // time.
                        val raiseMode: Boolean = ImeSettings.Companion.instance.getBooleanValue("openBottomToolbar")
                        ImeSettings.Companion.instance.setBooleanValue("openBottomToolbar", raiseMode.not())
                        val controller = ImeController.getInstance()
                        if (controller.getImeView()?.previewView != null) {
                            val viewManager = ImeViewManagerApi.instance
                            val imeConfiguration = viewManager.config
                            val bottomFlags = imeConfiguration.layoutFlags
                            bottomFlags.showBottomToolbar = raiseMode.not()
                            bottomFlags.showSpaceBottomBar = raiseMode
                            if (!imeConfiguration.isClassicUiMode) { viewManager.changedConfig() }
                        }
                        ImeViewManagerApi.instance.changedMoreConfig()
                        // Turning raise mode on may show a one-time tip. It needs CLIPBOARD at
                        // index 7 and, at index 8, TEXT_EDITOR in the emphasize area or
                        // QUICK_PHRASES outside it.
                        if (!raiseMode) {
                            val mListView = ToolbarRegistry.getInstance().mListView
                            val seventhItem = mListView[7]
                            var isFirstRaise = seventhItem != null && seventhItem.type == ToolItemType.CLIPBOARD
                            val eighthItem = mListView[8]
                            if (eighthItem != null) {
                                val isEmphasizeArea = ToolBarAreaConfig.instance.isEmphasizeArea
                                // && binds tighter than ||, so this reads as (emphasize and not
                                // TEXT_EDITOR) or (not emphasize and not QUICK_PHRASES).
                                if (isEmphasizeArea && eighthItem.type != ToolItemType.TEXT_EDITOR || !isEmphasizeArea && eighthItem.type != ToolItemType.QUICK_PHRASES) {
                                    isFirstRaise = false
                                }
                            } else {
                                isFirstRaise = false
                            }
                            // The tip is shown once, recorded in first_raise_mode, and stored in
                            // pendingPopup so the next tap dismisses it. With no top view, neither
                            // the tip nor a toast appears and the flag stays unset, so a later tap
                            // tries again.
                            if (isFirstRaise && !MmkvStore.instance.mmkv.getBoolean("first_raise_mode", false)) {
                                val holderContext: Context = AppContextHolder.instance!!
                                val topView = controller.getImeView()?.topView
                                if (topView != null) {
                                    val popTipsWindow = PopTipsWindow(holderContext)
                                    popTipsWindow.setArrowGravity(Gravity.BOTTOM)
                                    popTipsWindow.setTipsText(holderContext.getString(UiR.string.bottom_bar_upgrade_tips))
                                    popTipsWindow.setOutsideTouchable(false)
                                    popTipsWindow.showAtAnchor(topView, 0, 0, true)
                                    MmkvStore.instance.putBoolean("first_raise_mode", true)
                                    LogUtil2.logInfo("ToolBoxSetting", "showBottomBarPopTips")
                                    ToolBoxSetting.pendingPopup = popTipsWindow
                                }
                            } else {
                                // raiseMode is false on this path, so this always shows
                                // raise_mode_open; the else below, where raiseMode is true, always
                                // shows raise_mode_close.
                                ImeToastUtils.showToastResource(if (raiseMode) { UiR.string.raise_mode_close } else { UiR.string.raise_mode_open }, context)
                            }
                        } else {
                            ImeToastUtils.showToastResource(if (raiseMode) { UiR.string.raise_mode_close } else { UiR.string.raise_mode_open }, context)
                        }
                        LogUtil2.logInfo("CustomToolBoxData", "onClick RAISE_MODE")
                    }
                    // Hides the keyboard, then runs RunnableTask(20, item) through the holder; the
                    // !! applies as in ACCOUNT_SYN.
                    ToolItemType.MORE_SETTING -> { item.dismissMenu(); AppContextHolder.instance!!.runTask(RunnableTask(20, item)); LogUtil2.logInfo("CustomToolBoxData", "onClick MORE_SETTING") }
                    // Delegated to ToolBoxSetting.handleQuickAction with the type, then reported.
                    ToolItemType.REAL_TIME_PICTURE -> { ToolBoxSetting.handleQuickAction(ToolItemType.REAL_TIME_PICTURE); PluginAgent.aop("ToolBoxSetting", "10153", null, ToolBoxAopTarget, arrayOf<Any>()); LogUtil2.logInfo("CustomToolBoxData", "onClick REAL_TIME_PICTURE") }
                    ToolItemType.QUICK_TRANSLATE -> { ToolBoxSetting.handleQuickAction(ToolItemType.QUICK_TRANSLATE); PluginAgent.aop("ToolBoxSetting", "clickTranslate", null, ToolBoxAopTarget, arrayOf<Any>()); LogUtil2.logInfo("CustomToolBoxData", "onClick QUICK_TRANSLATE") }
                    ToolItemType.TEXT_EDITOR -> { PresentManager.getInstance().showByToolBar(31); PluginAgent.aop(null, "10185", null, ToolBoxAopTarget, arrayOf<Any>(2)); LogUtil2.logInfo("CustomToolBoxData", "onClick TEXT_EDITOR") }
                    // The clipboard present opens only when the permission request invokes
                    // ClipboardPermissionCallback.
                    ToolItemType.CLIPBOARD -> { NetPermissionManager.getInstance().requestClipboardPermission(item.context, ClipboardPermissionCallback()); PluginAgent.aop("ToolBoxSetting", "10152", null, ToolBoxAopTarget, arrayOf<Any>(2)); LogUtil2.logInfo("CustomToolBoxData", "onClick CLIPBOARD") }
                    // Sound resources are loaded before the page is shown.
                    ToolItemType.KEY_FEEDBACK -> { SkinManager.getInstance().loadSoundResource(); PresentManager.getInstance().showByToolBar(45); LogUtil2.logInfo("CustomToolBoxData", "onClick KEY_FEEDBACK") }
                    // Reads "k_ime_app_version", not the old-version key SKIN reads. Below 20300
                    // it sets kb_style_move_skin, which lets the next qualifying SKIN tap show the
                    // guide.
                    ToolItemType.KEYBOARD_STYLE -> { val versionOld: Int = MmkvStore.instance.getInt(0, "k_ime_app_version"); if (versionOld < 20300) { ImeSettings.Companion.instance.setBooleanValue("kb_style_move_skin", true) }; PresentManager.getInstance().showByClearTop(); PresentManager.getInstance().showByToolBar(46); LogUtil2.logInfo("CustomToolBoxData", "onClick KEYBOAR_STYLE") }
                    // The toast describes the change from the old value, the negated value is
                    // stored, and the current soft view is refreshed to use it.
                    ToolItemType.KEYBOARD_WRITE -> { PresentManager.getInstance().showByClearTop(); val isOpen: Boolean = ImeSettings.Companion.instance.getBooleanValue("handwritingKeyboardSwitch"); ImeToastUtils.showToastResource(if (isOpen) { UiR.string.keyboard_write_close } else { UiR.string.keyboard_write_open }, item.context); ImeSettings.Companion.instance.setBooleanValue("handwritingKeyboardSwitch", !isOpen); PresentManager.getInstance().getCurrentPresent().refreshSoftView(); LogUtil2.logInfo("CustomToolBoxData", "onClick KEYBOARD_WRITE isOpen:$isOpen") }
                    // The IME view is recycled first. A posted task runs only after this tap
                    // returns, so showByClearTop happens before it. MainTaskRunnable(3) is posted
                    // when the bottom present has a split style and the keyboard is split;
                    // otherwise StartupTask(5) is posted. A null handler posts nothing.
                    ToolItemType.KEYBOARD_ADJUST -> { LogUtil2.logInfo("CustomToolBoxData", "onClick KEYBOARD_ADJUST begine"); val logView = ImeController.getInstance().getImeView(); if (logView != null) { logView.recycle() }; val presentType: Int = PresentManager.getInstance().getBottomPresent().getPresentType(); if (SplitStyleManager.hasSplitStyle(presentType) && ImeViewManagerApi.instance.config.isSplitKeyboard) { AppContextHolder.instance!!.handler?.post(MainTaskRunnable(3)) } else { AppContextHolder.instance!!.handler?.post(StartupTask(5)) }; PresentManager.getInstance().showByClearTop(); LogUtil2.logInfo("CustomToolBoxData", "onClick KEYBOARD_ADJUST end") }
                    // Switches the mode with an animation and records that the float tip has been
                    // shown, so the drag bar sees it as already shown.
                    ToolItemType.FLOAT_KEYBOARD -> { ImeViewManagerApi.instance.changeSwichModeByAnimatoion(); DragBarController.instance.floatTipShown = true; LogUtil2.logInfo("CustomToolBoxData", "onClick FLOAT_KEYBOARD") }
                    ToolItemType.MODE_SELECT -> {
                        val context = item.context
                        // The close-system-dialogs receiver is registered only once
                        if (!InputModeSelectDialog.receiverRegistered) {
                            val filter = IntentFilter()
                            filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS")
                            if (SdkVersions.isAtLeastT()) {
                                context.registerReceiver(InputModeSelectDialog.homeReceiver, filter, 2)
                            } else {
                                context.registerReceiver(InputModeSelectDialog.homeReceiver, filter)
                            }
                            InputModeSelectDialog.receiverRegistered = true
                        }
                        // An Activity must be neither finishing nor destroyed. An Application
                        // needs the keyboard root to have a window token. Any other context always
                        // passes, and when the check fails no dialog is built.
                        if (if (context is Activity) { !context.isFinishing() && !context.isDestroyed() } else if (context is Application) { ImeController.getInstance().getImeView()?.keyboardRoot?.windowToken != null } else { true }) {
                            val inputModeSelectDialog = InputModeSelectDialog(context)
                            val inflate: View = LayoutInflater.from(context).inflate(UiR.layout.layout_inputmethod_mode_in_dialog, null)
                            val localCheckBox = inflate.findViewById<RadioButton>(UiR.id.input_method_local_check_box)
                            inputModeSelectDialog.localCheckBox = localCheckBox
                            localCheckBox?.setOnClickListener(inputModeSelectDialog)
                            val onlineCheckBox = inflate.findViewById<RadioButton>(UiR.id.input_method_online_check_box)
                            inputModeSelectDialog.onlineCheckBox = onlineCheckBox
                            onlineCheckBox?.setOnClickListener(inputModeSelectDialog)
                            val localModeLayout = inflate.findViewById<View>(UiR.id.input_method_mode_local)
                            inputModeSelectDialog.localModeLayout = localModeLayout
                            localModeLayout?.setOnClickListener(inputModeSelectDialog)
                            val onlineModeLayout = inflate.findViewById<View>(UiR.id.input_method_mode_online)
                            inputModeSelectDialog.onlineModeLayout = onlineModeLayout
                            onlineModeLayout?.setOnClickListener(inputModeSelectDialog)
                            // Both mode rows get 15 dp corners; setModeSelected then marks the
                            // stored mode, passing true when getSecureMode() is 1.
                            G2CornerUtil.setViewG2Corner(localModeLayout, DipUtils.toPx(15, context))
                            G2CornerUtil.setViewG2Corner(onlineModeLayout, DipUtils.toPx(15, context))
                            inputModeSelectDialog.setModeSelected(ImeSettings.Companion.instance.getSecureMode() == 1)
                            inputModeSelectDialog.setContentView(inflate)
                            inputModeSelectDialog.setNegativeButton(UiR.string.dialog_cancel, DialogClickListener(4, inputModeSelectDialog))
                            inputModeSelectDialog.updateAccessibilityText()
                            if (onlineModeLayout != null) {
                                // The background is reassigned after its stroke is updated so the
                                // row shows the changed drawable.
                                val background = onlineModeLayout.background
                                if (background != null) { ColorApplier.updateStateDrawableStroke(background) }
                                onlineModeLayout.background = background
                            }
                            if (localModeLayout != null) {
                                val background = localModeLayout.background
                                if (background != null) { ColorApplier.updateStateDrawableStroke(background) }
                                localModeLayout.background = background
                            }
                            // Stored in a static field; the later window, cancel and show calls go
                            // through that field.
                            InputModeSelectDialog.currentDialog = inputModeSelectDialog.build()
                            val deviceStateManager = JoviDeviceStateManager.instance
                            // A stale TalkBack cache is refreshed from the navigation bar states
                            // when the held context is still alive. TalkBack counts as on when
                            // state 0 or state 2 is true, and accessibility follows state 1; when
                            // TalkBack is on, the window gets a spoken title.
                            if (deviceStateManager.talkbackCache.isStale()) {
                                val contextRef = deviceStateManager.contextRef
                                if (contextRef != null) {
                                    val stateContext: Context? = contextRef.get()
                                    if (stateContext != null) {
                                        val states = NavigationBarUtils.getNavigationBarStates(stateContext)
                                        deviceStateManager.updateTalkbackSettings(states[0] || states[2])
                                        deviceStateManager.updateAccessibilitySettings(states[1])
                                    }
                                }
                            }
                            if (deviceStateManager.talkbackValue.getValue()) {
                                InputModeSelectDialog.currentDialog?.window?.setTitle(context.getString(UiR.string.desc_dialog_popup_window))
                            }
                            // Neither back nor an outside touch closes the dialog; the cancel
                            // button's listener is the way out.
                            InputModeSelectDialog.currentDialog?.setCancelable(false)
                            InputModeSelectDialog.currentDialog?.setCanceledOnTouchOutside(false)
                            // beforeShow and afterShow wrap show() in this order.
                            DialogUtils.beforeShow(InputModeSelectDialog.currentDialog)
                            InputModeSelectDialog.currentDialog?.show()
                            DialogUtils.afterShow(InputModeSelectDialog.currentDialog)
                        }
                        LogUtil2.logInfo("CustomToolBoxData", "onClick MODE_SELECT")
                    }
                    ToolItemType.NIGHT_MODE -> { PresentManager.getInstance().showByToolBar(43); LogUtil2.logInfo("CustomToolBoxData", "onClick NIGHT_MODE") }
                    // Shows the writer only when isBlockedWithToast returns false; the log is
                    // skipped otherwise.
                    ToolItemType.V_WRITE -> { if (!ToolBoxSetting.isBlockedWithToast(item.context)) { ScreenReadManager.showVWriter(); LogUtil2.logInfo("CustomToolBoxData", "onClick V_WRITE") } }
                    // The dictionary download starts only when the permission request calls
                    // DictDownloadCallback.onNext; the report is sent as soon as the request is
                    // made.
                    ToolItemType.DICT_DOWNLOAD -> { NetPermissionManager.getInstance().requestNetPermission(item.context, DictDownloadCallback(item)); PluginAgent.aop("dictDownload", "10270", null, ToolBoxAopTarget, arrayOf<Any>(1)); LogUtil2.logInfo("CustomToolBoxData", "onClick DICT_DOWNLOAD") }
                    else -> {}
                }
            } else { ToolBoxSetting.checkKeyTypeAvailable(item.type) }
        }
    }

    private class ClipboardPermissionCallback : ActionCallback {
        /**
         * Opens the clipboard present through showByClear with PresentManager's clipboard type.
         */
        override fun invoke() { PresentManager.getInstance().showByClear(PresentManager.CLIPBOARD_PRESENT_TYPE) }
    }

    private class DictDownloadCallback(private val item: CustomToolItem) : PermissionApi.PermissionCallback {
        /**
         * Only onNext is overridden; it runs the dictionary download through handleQuickAction.
         */
        override fun onNext() {
            ToolBoxSetting.handleQuickAction(ToolItemType.DICT_DOWNLOAD)
        }
    }

}

/** The target that the tool items' click reports name. */
private object ToolBoxAopTarget

/** The skin guide's confirm: closes the guide and opens the page that the skin item opens. */
private object SkinGuideListener : () -> Unit {
    /**
     * Dismisses the guide, clears the singleton so the next SKIN tap builds a new one, then opens
     * the same page as the no-guide path.
     */
    override fun invoke() {
        SkinGuideView.instance?.dialog?.dismiss()
        SkinGuideView.instance = null
        ToolBoxSetting.openBottomToolbarPage()
    }
}
