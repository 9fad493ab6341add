/*
 * Builds the quick-settings panel of the keyboard and carries out the actions its entries trigger.
 * createItem turns a QuickSettingType into a QuickSettingItem with title, icon and statistics key,
 * and those items fill itemList for the grid adapter. Clicks lead to the companion helpers and
 * instance methods: onTranslateClick toggles translation through setTranslateModeStatus and then
 * shows the translate panel, openThemeStore hides the keyboard and opens the theme app's store,
 * and onPermissionItemClick starts a network permission request. updatePermissionHint picks the
 * hint text from the granted system permissions, and isThemeInputSkinSupported reads the theme
 * app's metadata to decide whether keyboard skins apply.
 */
package com.vivo.ai.ime.setting.view

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinFrameLayout
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.vcodeless.PluginAgent
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.xiaojinzi.component.impl.Callback
import com.xiaojinzi.component.impl.RouterErrorResult
import com.xiaojinzi.component.impl.RouterRequest
import com.xiaojinzi.component.impl.RouterResult

import app.util2.ToastUtils
import shared.ime.core.base.util.InputFlags
import com.vivo.ai.ime.util.ContextUtils
import com.vivo.ai.ime.util.Logger
import appcontext.AppContextHolder
import shared.ime.core.base.module.service.translate.TranslateHolder
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import ime.present.PresentManager as WindowHolder
import lib.ime.app.base.module.service.permission.PermissionHelper
import permission.PermissionType
import shared.ime.core.base.module.service.picture.PictureHolder
import shared.ime.core.base.module.service.config.holder.ConfigHolder
import shared.ime.core.base.module.service.config.holder.FeatureFlags
import shared.ime.core.base.setting.quicksetting.QuickSettingItem
import com.vivo.ai.ime.toolbox.items.QuickSettingType
import shared.ime.core.base.setting.quicksetting.PermissionCallback
import shared.ime.core.base.setting.quicksetting.BackClickListener
import com.vivo.ai.ime.setting.ImeSettings as SettingsHolder

/**
 * A skinned frame layout that also serves as a router Callback; of the router results, only cancel
 * and error are acted on, and both are just logged.
 */
class QuickSettingView(context: Context) : SkinFrameLayout(context), Callback {

    var recyclerView: SkinRecyclerView? = null

    var permissionLayout: SkinLinearLayout? = null
    var permissionText: TextView? = null
    /**
     * The views below are nullable and start as null, so every use goes through a safe call and
     * does nothing until they are assigned.
     */
    private var actionButton: Button? = null
    var adapter: QuickSettingAdapter? = null
    var layoutManager: GridLayoutManager? = null
    private var closeButton: ImageButton? = null
    private var nestedScrollLayout: NestedScrollLayout? = null
    private var tempRect: RectF? = null
    private var touchPoint: PointF? = null

    private var lastMode = 0
    /**
     * Holds the items shown in the grid, with the adapter positions matching list indexes;
     * setOneHandMode relies on this when it calls notifyItemChanged with an index from this list.
     */
    var itemList = ArrayList<QuickSettingItem>()

    private var columnCount: Int = 4

    /**
     * Time in milliseconds of the last accepted theme store click; openThemeStore compares against
     * it so it can ignore repeated taps.
     */
    private var lastClickTime: Long = 0

    /**
     * Turning translation on writes into the real-time picture setting, so a caller that reads
     * that setting afterwards sees the changed value; turning it off also clears the top-bar and
     * tip flags, so nothing from translation stays on screen.
     */
    private fun setTranslateModeStatus(open: Boolean) {
        if (open) {
            Logger.i("QuickSettingView", "TranslateView open!")
            val settingsStore = SettingsHolder.settingsStore
            // A stored value of 1 means real-time picture is on; the two modes are not left on
            // together, so enabling translation switches it off and tells the user why.
            val rtpState = settingsStore.getIntValue("real_time_picture")
            //如果实时图片已打开，则关闭实时图片
            if (rtpState == 1) {
                settingsStore.setIntValue("real_time_picture", 0)
                ToastUtils.showToast(
                    context,
                    R.string.toast_translate_on_rtp_close
                )
            } else {
                ToastUtils.showToast(
                    context,
                    R.string.toast_translate_view_open
                )
            }
            // The translate flag is set only after the picture setting is handled, so it ends up
            // true on both toast paths.
            InputFlags.setTranslateEnabled(true)
        } else if (!open) {
            Logger.i("QuickSettingView", "TranslateView close!")
            ToastUtils.showToast(
                context,
                R.string.toast_translate_view_close
            )
            InputFlags.setTranslateEnabled(false)
            InputFlags.setTranslateTopBar(false)
            InputFlags.setTranslateTip(false)
        }
    }

    /**
     * Chooses which missing-permission hint to show, or hides the hint row when nothing is
     * missing; this method never sets the row visible again.
     */
    fun updatePermissionHint() {
        // In the landscape-supported case only the contacts permission is checked, so location is
        // never mentioned there.
        if (FeatureFlags.isLandscapeSupported()) {
            if (!PermissionHelper.permissionChecker.hasSysPermission(PermissionType.CONTACTS)) {
                permissionText?.text = context.getString(R.string.quicksetting_permission_contact)
                permissionText?.contentDescription = context.getString(com.vivo.ai.ime.ui.R.string.desc_permission_contact)
            } else {
                permissionLayout?.visibility = View.GONE
            }
        } else {
            val hasContacts =
                PermissionHelper.permissionChecker.hasSysPermission(PermissionType.CONTACTS)
            val hasLocation =
                PermissionHelper.permissionChecker.hasSysPermission(PermissionType.LOCATION)

            // The checks run from most to least missing: for example, contacts granted and
            // location denied skips the first two branches and shows the location hint, while both
            // denied shows the combined hint.
            if (!hasContacts && !hasLocation) {
                permissionText?.text = context.getString(R.string.quicksetting_permission_all)
                permissionText?.contentDescription = context.getString(com.vivo.ai.ime.ui.R.string.desc_permission_all)
            } else if (!hasContacts) {
                permissionText?.text = context.getString(R.string.quicksetting_permission_contact)
                permissionText?.contentDescription = context.getString(com.vivo.ai.ime.ui.R.string.desc_permission_contact)
            } else if (!hasLocation) {
                permissionText?.text = context.getString(R.string.quicksetting_permission_location)
                permissionText?.contentDescription = context.getString(com.vivo.ai.ime.ui.R.string.desc_permission_location)
            } else {
                permissionLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Each branch sets title, icon, type and a statistics key for one entry; a type with no branch
     * falls through to else and comes back as a default QuickSettingItem with none of these fields
     * set.
     */
    fun createItem(type: QuickSettingType): QuickSettingItem {
        val item = QuickSettingItem()
        when (type) {
            QuickSettingType.SKIN -> {
                item.title = resources.getString(R.string.quick_setting_skin)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_skin)
                item.type = QuickSettingType.SKIN
                item.statKey = "Quick_Setting_Skin"
            }

            QuickSettingType.LIVE_TEXT -> {
                item.title = resources.getString(R.string.kb_live_text)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_live_text)
                item.type = QuickSettingType.LIVE_TEXT
                item.statKey = "Quick_Setting_Live_Text"
            }
            // The keyboard style entry uses its own title and icon but reports under the same
            // statistics key as the skin entry.
            QuickSettingType.KEYBOARD_STYLE -> {
                item.title = resources.getString(R.string.kb_style)
                item.icon = context.getDrawable(R.drawable.ic_toolbox_skin)
                item.type = QuickSettingType.KEYBOARD_STYLE
                item.statKey = "Quick_Setting_Skin"
            }
            QuickSettingType.KEY_FEEDBACK -> {
                item.title = resources.getString(R.string.quick_setting_key_feedback)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_press_feedback)
                item.type = QuickSettingType.KEY_FEEDBACK
                item.statKey = "Quick_Setting_Feedback"
            }
            QuickSettingType.GAME_KEYBOARD -> {
                item.title = resources.getString(R.string.quick_setting_game_keyboard)
                val disableTitle = resources.getString(R.string.quick_setting_game_keyboard) + resources.getString(R.string.disenable_function)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_game_kb)
                item.type = QuickSettingType.GAME_KEYBOARD
                item.statKey = "Quick_Setting_Game"
            }
            QuickSettingType.MECHANICAL_SKIN -> {
                item.title = resources.getString(R.string.quick_setting_mechanical_skin)
                val disableTitle = resources.getString(R.string.quick_setting_mechanical_skin) + resources.getString(R.string.disenable_function)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_mechanical_skin)
                item.type = QuickSettingType.MECHANICAL_SKIN
                item.statKey = "Quick_Setting_MechanicalSkin"
            }
            QuickSettingType.ONEHAND_MODE -> {
                item.title = resources.getString(R.string.quick_setting_onehand_mode)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_one_handed)
                item.type = QuickSettingType.ONEHAND_MODE
                item.statKey = "Quick_Setting_OneHand"
            }
            QuickSettingType.QUICK_PHRASES -> {
                item.title = resources.getString(R.string.quick_setting_quick_phrases)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_phrase)
                item.type = QuickSettingType.QUICK_PHRASES
                item.statKey = "Quick_Setting_QuickPhrases"
            }
            QuickSettingType.REAL_TIME_PICTURE -> {
                item.title = resources.getString(R.string.quick_setting_rt_picture)
                val disableTitle = resources.getString(R.string.quick_setting_rt_picture) + resources.getString(R.string.disenable_function)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_with_picture)
                item.type = QuickSettingType.REAL_TIME_PICTURE
                item.statKey = "Quick_Setting_RealTimePicture"
            }
            QuickSettingType.CLIPBOARD -> {
                item.title = resources.getString(R.string.quick_setting_clipboard)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_clipboard)
                item.type = QuickSettingType.CLIPBOARD
                item.statKey = "Quick_Setting_Clipboard"
            }
            QuickSettingType.TRADITIONAL_INPUT -> {
                item.title = resources.getString(R.string.quick_setting_traditional_input)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_traditional_input)
                item.type = QuickSettingType.TRADITIONAL_INPUT
                item.statKey = "Quick_Setting_Traditional_Input"
            }
            QuickSettingType.QUICK_TRANSLATE -> {
                item.title = resources.getString(R.string.quick_setting_quick_translate)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_translate)
                item.type = QuickSettingType.QUICK_TRANSLATE
                item.statKey = "Quick_Setting_Translate"
            }
            QuickSettingType.KEYBOARD_ADJUST -> {
                item.title = resources.getString(R.string.quick_setting_keyboard_adjust)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_kb_adjustment)
                item.type = QuickSettingType.KEYBOARD_ADJUST
                item.statKey = "Quick_Setting_Keyboard_Adjust"
            }
            QuickSettingType.FLOAT_KEYBOARD -> {
                item.title = resources.getString(R.string.quick_setting_float_keyboard)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_float_kb)
                item.type = QuickSettingType.FLOAT_KEYBOARD
                item.statKey = "Quick_Setting_Float_Keyboard"
            }
            QuickSettingType.KEYBOARD_WRITE -> {
                item.title = resources.getString(R.string.quick_setting_keyboard_write)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_kb_handwriting)
                item.type = QuickSettingType.KEYBOARD_WRITE
                item.statKey = "Quick_Setting_Keyboard_Write"
            }
            QuickSettingType.PURE_MODE -> {
                item.title = resources.getString(R.string.quick_setting_slide_input)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_swipe_up)
                item.type = QuickSettingType.PURE_MODE
                item.statKey = "Quick_Setting_Pure"
            }
            QuickSettingType.QUESTION_FEEDBACK -> {
                item.title = resources.getString(R.string.quick_setting_question_feedback)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_help)
                item.type = QuickSettingType.QUESTION_FEEDBACK
                item.statKey = "Quick_Setting_Help"
            }
            QuickSettingType.RAISE_MODE -> {
                item.title = resources.getString(R.string.quick_setting_raise_mode)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_raise_mode)
                item.type = QuickSettingType.RAISE_MODE
                item.statKey = "Quick_Setting_Raise"
            }
            QuickSettingType.ACCOUNT_SYN -> {
                item.title = resources.getString(R.string.quick_setting_account_syn)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_account_sync)
                item.type = QuickSettingType.ACCOUNT_SYN
                item.statKey = "Quick_Setting_Account_Syn"
            }
            QuickSettingType.MORE_SETTING -> {
                item.title = resources.getString(R.string.quick_setting_more_setting)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_settings)
                item.type = QuickSettingType.MORE_SETTING
                item.statKey = "Quick_Setting_More"
            }
            QuickSettingType.TOUCH_BAR -> {
                item.title = resources.getString(R.string.cyvito_text_edit)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_text_editor)
                item.type = QuickSettingType.TOUCH_BAR
                item.statKey = "Quick_Setting_TOUCH_BAR"
            }

            QuickSettingType.MODE_SELECT -> {
                item.title = resources.getString(R.string.quick_setting_mode_select)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_mode_selection)
                item.type = QuickSettingType.MODE_SELECT
                item.statKey = "Quick_Setting_Mode_Select"
            }

            QuickSettingType.NIGHT_MODE_SELECT -> {
                item.title = resources.getString(R.string.night_mode_select)
                item.icon = context.getDrawable(R.drawable.sel_toolbox_nightmode)
                item.type = QuickSettingType.NIGHT_MODE_SELECT
                item.statKey = "Quick_Night_Mode_Select"
            }
            else -> {

            }
        }
        return item
    }

    /**
     * 点击到主题商店
     */
    fun openThemeStore() {
        // Any exception from the controller, the config lookups or startActivity is caught and
        // printed, so a failed launch leaves the keyboard hidden and shows no error to the user.
        try {
            val imeController = ImeHolder.imeController
            // The keyboard is hidden before the repeat-click check, so even a tap that gets
            // ignored still hides it.
            imeController.hideIME(0)
            var uri: Uri? = null
            val time = System.currentTimeMillis()
            // 防止用户快速点击引起起多个主题商店入口
            if (time - lastClickTime > 300) {
                val inputMethodService = imeController.getInputMethodService()
                // Without an input method service the method returns before lastClickTime is
                // updated, so the next tap is checked against the earlier time.
                if (inputMethodService == null) {
                    return
                }
                var isDefaultLayout = (ConfigHolder.configManager.getConfig().isDefaultLayout)
                //点击键盘换肤入口上报埋点
                val hasShowToolbar = (SettingsHolder.settingsStore.getBooleanValue("openBottomToolbar")) && !isDefaultLayout
                PluginAgent.aop("QuickSettingView", "10061", null, this, arrayOf<Any>(hasShowToolbar))
                lastClickTime = time
                val fromPkg = "pkg=" + context.packageName
                val restype = "&restype=" + "12"
                val url = "thememain://" + "themehost" + "?" + fromPkg + restype
                val intent = Intent()
                intent.action = "android.intent.action.VIEW"
                uri = Uri.parse(url)
                intent.data = uri
                // The view's context is not an Activity, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun onCancel(originalRequest: RouterRequest?) {
        Logger.d("QuickSettingView", "onCancel:")
    }

    /**
     * The superclass call runs first; the permission text is then deselected so it does not stay
     * selected after the view is detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.i("QuickSettingView", "QuickSettingView onDetachedFromWindow")
        permissionText?.isSelected = false
    }

    override fun onError(errorResult: RouterErrorResult) {
        Logger.d("QuickSettingView", "errorResult: error = " + errorResult.getError())
    }

    override fun onEvent(successResult: RouterResult?, errorResult: RouterErrorResult?) {
    }

    override fun onSuccess(result: RouterResult) {
    }

    /**
     * Each item of type ONEHAND_MODE gets the new flag and a redraw; indexOf returns the position
     * of the first element equal to the item, and that position is what the adapter refreshes.
     */
    fun setOneHandMode(isOneHandMode: Boolean) {
        for (i in this@QuickSettingView.itemList) {
            if (i.type == QuickSettingType.ONEHAND_MODE) {
                val pos = this.itemList.indexOf(i)
                i.isOneHandMode = isOneHandMode
                adapter?.notifyItemChanged(pos)
            }
        }
    }

    companion object {
        const val defaultColumnFlag = 0

        /**
         * 点击翻译按钮
         */
        fun onTranslateClick(quickSettingView: QuickSettingView) {
            val translateEnabled = InputFlags.isTranslateEnabled
            //打开、关闭翻译功能
            quickSettingView.setTranslateModeStatus(!translateEnabled)

            val translateHolder = TranslateHolder.translateManager
            val lorlaLioPresent = PictureHolder.pictureManager.getLorlaLioPresent()

            // The translate panel is shown only when translate was just turned on, and real-time
            // picture is opened only while its setting is on.
            if (!translateEnabled) {
                translateHolder.getTranslatePresent().show()
            }

            if (SettingsHolder.settingsStore.getIntValue("real_time_picture") == 1) {
                lorlaLioPresent.open()
            }
            // The window is shown with clear-top, and only after that does the translate panel
            // request focus; both steps run whether translation was turned on or off.
            WindowHolder.windowController.showByClearTop()

            translateHolder.getTranslatePresent().requestFocus()
        }

        /**
         * Asks for network permission and passes a PermissionCallback built from the clicked type
         * and this view, so the result can be tied back to the entry that asked for it.
         */
        fun onPermissionItemClick(
            quickSettingView: QuickSettingView,
            type: QuickSettingType
        ) {
            PermissionHelper.permissionChecker.requestNetPermission(
                quickSettingView.context,
                PermissionCallback(type, quickSettingView)
            )
        }

        /**
         * Sets up the shared panel title bar: it is made visible with the given title, only the
         * theme button and divider stay on, every other control is hidden, and back clicks go to
         * BackClickListener.
         */
        fun setupTitleBar(quickSettingView: QuickSettingView, name: String) {
            PanelTitlebar.titlebar.setVisible(true)
            PanelTitlebar.titlebar.setShowBack(false)
            PanelTitlebar.titlebar.setShowSearch(false)
            PanelTitlebar.titlebar.setTitle(name )
            PanelTitlebar.titlebar.setShowMore(false)
            PanelTitlebar.titlebar.setShowSettings(false)
            PanelTitlebar.titlebar.setShowClose(false)
            PanelTitlebar.titlebar.setShowHelp(false)
            PanelTitlebar.titlebar.setShowFeedback(false)
            PanelTitlebar.titlebar.setShowCustom(false)
            PanelTitlebar.titlebar.setShowLogo(false)
            PanelTitlebar.titlebar.setShowTheme(true)
            PanelTitlebar.titlebar.setShowDivider(true)
            PanelTitlebar.titlebar.setBackClickListener(BackClickListener)
        }

        /**
         * 判断是否支持IMS主题
         */
        fun isThemeInputSkinSupported(): Boolean {
            if (!FeatureFlags.themeSupported) {
                return false
            }
            //lite 版本或屏蔽皮肤时不支持
            if (ConfigHolder.configManager.getConfig().isLiteVersion() ||
                FuncConfigInfo.getInfo().isShieldSkin()
            ) {
                return false
            }
            // The non-null assertion throws if no application context has been set yet.
            val appContext = AppContextHolder.appContext!!
            // 系统是否支持IMS主题
            var supportSkin = false
            // 系统是否支持IMS黑色主题
            var supportNightSkin = false
            // 系统是否支持IMS主题，折叠屏分支
            var supportFoldSkin = false
            // 先查主题应用，找不到时再查 lite 主题应用
            try {
                val applicationInfo: ApplicationInfo? = appContext.packageManager
                    .getApplicationInfo("com.bbk.theme", PackageManager.GET_META_DATA)
                val metaData: Bundle? = applicationInfo?.metaData
                if (applicationInfo != null && metaData != null) {
                    // Skin support is read as a float that must be above 0 (a missing key gives
                    // 0.0, which means no support); the two boolean keys read as false when they
                    // are missing.
                    supportSkin = metaData.getFloat("themeres.support.inputskin", 0.0f) > 0.0f
                    supportNightSkin = applicationInfo.metaData.getBoolean("themeres.support.inputskin.nex")
                    supportFoldSkin = applicationInfo.metaData.getBoolean("themeres.support.inputskin.nex.foldable")
                }
            } catch (exception: PackageManager.NameNotFoundException) {
                Logger.i("PackageUtils", "com.bbk.theme not found!!!")
                try {
                    val applicationInfo: ApplicationInfo? = appContext.packageManager
                        .getApplicationInfo("com.bbk.lite.theme", PackageManager.GET_META_DATA)
                    val metaData: Bundle? = applicationInfo?.metaData
                    if (applicationInfo != null && metaData != null) {
                        supportSkin = metaData.getFloat("themeres.support.inputskin", 0.0f) > 0.0f
                        supportNightSkin = applicationInfo.metaData.getBoolean("themeres.support.inputskin.nex")
                        supportFoldSkin = applicationInfo.metaData.getBoolean("themeres.support.inputskin.nex.foldable")
                    }
                } catch (liteException: PackageManager.NameNotFoundException) {
                    Logger.i("PackageUtils", "com.bbk.lite.theme not found!!!")
                }
            }

            // 竖屏，非折叠,系统支持IMS主题,显示手写皮
            val supportSkinFoldPortrait = FeatureFlags.isPortraitSupported() &&
                !ContextUtils.isFoldDevice() &&
                supportSkin
            // 竖屏，折叠屏,系统支持IMS主题折叠屏,显示手写皮
            val supportSkinFoldDeviceScreenPortrait = FeatureFlags.isPortraitSupported() &&
                ContextUtils.isFoldDevice() &&
                supportSkin &&
                supportFoldSkin
            // 横屏，非折叠,系统支持IMS黑色主题,显示手写皮
            val supportSkinFoldLandscape = FeatureFlags.isLandscapeSupported() &&
                !ContextUtils.isFoldDevice() &&
                supportSkin &&
                supportNightSkin
            // 横屏，折叠屏,系统支持IMS主题折叠屏,显示手写皮
            val supportSkinFoldDeviceScreenLandscape = FeatureFlags.isLandscapeSupported() &&
                ContextUtils.isFoldDevice() &&
                supportSkin &&
                supportFoldSkin

            // Fold devices need the foldable flag in both orientations, and the result is true if
            // any one of the four cases holds.
            return supportSkinFoldPortrait ||
                supportSkinFoldDeviceScreenPortrait ||
                supportSkinFoldLandscape ||
                supportSkinFoldDeviceScreenLandscape
        }
    }
}
