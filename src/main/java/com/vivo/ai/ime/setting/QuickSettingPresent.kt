/*
 * Builds and manages the quick-settings panel of the input method, a full-screen grid of setting
 * shortcuts shown under the title bar. onCreate creates a QuickSettingView, sizes its grid from
 * the keyboard width, fills its item list according to game mode, device flags and runtime
 * capability probes, then wires the permission notice strip and registers a config listener.
 * onStartInput installs that view as content, and onShow posts a ShowRunnable onto it. The config
 * listener and checkShowLocalModeView keep a mode marker in the title bar's right slot in step
 * with the secure-mode setting. onDestroy unregisters the listener and drops the view references,
 * so the next onCreate rebuilds everything.
 */
package com.vivo.ai.ime.setting

import android.content.pm.PackageManager
import android.graphics.PointF
import android.graphics.RectF
import android.inputmethodservice.InputMethodService
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.vivo.ai.ime.module.api.operation.funcconfig.bean.FuncConfigInfo
import com.vivo.ai.ime.setting.view.InputMethodModeView
import com.vivo.ai.ime.setting.view.QuickSettingAdapter
import com.vivo.ai.ime.setting.view.QuickSettingView
import com.vivo.ai.ime.setting.view.popup.SkinGuideView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout
import com.vivo.ai.ime.ui.skin.view.SkinRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.springkit.nestedScroll.NestedScrollLayout

import com.vivo.ai.ime.common.utils.TouchBarUtils
import com.vivo.ai.ime.common.utils.SkinUtils
import util.AccessibilityUtils
import com.vivo.ai.ime.common.utils.PanelStatistics
import com.vivo.ai.ime.util.CollectionUtils
import com.vivo.ai.ime.util.ContextUtils
import app.util2.ViewUtils
import com.vivo.ai.ime.util.VTouchUtils
import com.vivo.ai.ime.util.Logger
import com.vivo.ai.ime.storage.SettingsStore
import ime.core.app.base.module.api.window.ImeViewHolder as ImeHolder
import ime.present.PresentManager as WindowHolder
import ime.present.Present as InputConnector
import com.vivo.ai.ime.module.api.skin.ComponentManager as ExposureTracker
import ime.config.ImeConfig as ConfigHolder
import ime.config.PresentContext
import ime.config2.ConfigObserver as ConfigListener
import ime.config2.ImeViewManagerApi as ConfigCenter
import com.vivo.ai.ime.kernel.api.config.service.SplitBarDimens
import com.vivo.ai.ime.kernel.api.config.service.DimenResolver
import com.vivo.ai.ime.kernel.api.config.service.FeatureFlags
import com.vivo.ai.ime.toolbox.items.QuickSettingType
import com.vivo.ai.ime.toolbox.items.QuickSettingAdapterListener
import com.vivo.ai.ime.toolbox.items.CloseClickListener
import com.vivo.ai.ime.toolbox.items.PermissionClickListener
import com.vivo.ai.ime.toolbox.items.PermissionAccessibilityAction
import com.vivo.ai.ime.toolbox.items.CloseAccessibilityAction
import com.vivo.ai.ime.setting.ImeSettings as SettingsHolder
import com.vivo.ai.ime.toolbox.ShowRunnable

import java.lang.reflect.Method

import kotlin.math.min

import vivo.util.VLog

class QuickSettingPresent : InputConnector() {
    /**
     * Created in onCreate and cleared in onDestroy; the lifecycle methods below use safe calls on
     * it because it is null before creation and after destruction.
     */
    var quickSettingView: QuickSettingView? = null
    /**
     * Inflated lazily by checkShowLocalModeView and kept between calls, so the layout, bindings
     * and sizing run once per create/destroy cycle.
     */
    var modeMarkView: LinearLayout? = null

    val logTag = "QuickSettingPresent"
    /**
     * Registered in onCreate and removed in onDestroy with this same instance; getKey returns
     * logTag.
     */
    val configListener = object : ConfigListener {
        override fun getKey(): String = logTag

        override fun onConfigChanged(config: ConfigHolder) {
            // Only secure-mode changes matter here; other config changes leave the title bar
            // marker alone.
            if (config.changes.secureModeChanged) {
                checkShowLocalModeView()
            }
        }
    }

    /**
     * Shows or hides the mode marker in the title bar's right slot. When secureMode equals 1 the
     * slot is hidden and emptied. Otherwise the slot is made visible, the marker is built on first
     * use, and it is installed again on each call.
     */
    fun checkShowLocalModeView() {
        if (SettingsHolder.instance.secureMode == 1) {
            PanelTitlebar.instance.setRightViewVisible(false)
            PanelTitlebar.instance.setRightView(null)
            return
        }
        PanelTitlebar.instance.setRightViewVisible(true)
        // The marker is sized and bound only at inflation time, so later calls reuse the
        // dimensions computed on the first one.
        if (modeMarkView == null) {
            modeMarkView = LayoutInflater.from(context)
                .inflate(R.layout.layout_toolbox_mode_mark, null) as? LinearLayout
            var layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // Right alignment keeps the marker at the trailing edge of the title bar's
            // RelativeLayout.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            modeMarkView?.layoutParams = layoutParams
            var markIcon = modeMarkView?.findViewById<SkinImageView>(R.id.local_mode_icon)
            var markText = modeMarkView?.findViewById<SkinTextView>(R.id.local_mode_text)
            ExposureTracker.instance.obtain(context).getBinding("Title_Bar_Local_Mode")
                .bind(markIcon)
            ExposureTracker.instance.obtain(context).getBinding("Title_Bar_Title")
                .bind(markText)
            var paddingEnd = DimenResolver.getHorizontalGap(16, 12)
            ViewUtils.setPaddingEnd(modeMarkView, paddingEnd)
            var iconSize = DimenResolver.getSize(20, 17)
            ViewUtils.setHeight(markIcon, iconSize)
            ViewUtils.setWidth(markIcon, iconSize)
            var textSize = DimenResolver.getSize(15, 13).toFloat()
            // A non-positive resolved size leaves the text size defined in the layout in place.
            if (textSize > 0f) {
                markText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
        }
        // A new delegate is set on every call; it removes the click action so accessibility
        // services do not present the marker as a button.
        var delegateCompat: AccessibilityDelegateCompat =
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                }
            }
        ViewCompat.setAccessibilityDelegate(modeMarkView!!, delegateCompat)
        PanelTitlebar.instance.setRightView(modeMarkView)
    }

    override fun getPresentType(): Int {
        return 24
    }

    /**
     * Picks the spacing between grid items. Float and game modes use 7dp on both axes, wide
     * screens use 26dp horizontally and 12dp vertically, and all other cases use 6dp by 12dp. The
     * chosen point is then passed through DimenResolver.scalePoint.
     */
    override fun getGapPoint(): PointF {
        var config = ConfigCenter.instance.config
        var result = if (config.isFloatMode() || config.isGameMode()) {
            PointF(ContextUtils.dpToPx(context, 7f), ContextUtils.dpToPx(context, 7f))
        } else if (config.isWideScreen) {
            PointF(ContextUtils.dpToPx(context, 26f), ContextUtils.dpToPx(context, 12f))
        } else {
            PointF(ContextUtils.dpToPx(context, 6f), ContextUtils.dpToPx(context, 12f))
        }
        return DimenResolver.scalePoint(result)
    }

    /**
     * The panel takes the full screen with a title bar and no candidate bar or bottom bar. A side
     * toolbar is shown only when both the base context and the need check for the current config
     * allow it.
     */
    override fun getPContext(config: ConfigHolder): PresentContext {
        var pContext = super.getPContext(config)
        pContext.fullScreenPanel = true
        pContext.showCandidateBar = false
        pContext.showTitlebar = true
        pContext.landscape = config.isLandscape()
        pContext.showBottomBar = false
        pContext.showLeftToolbar = needShowLeftToolbar(config) && pContext.showLeftToolbar
        pContext.showRightToolbar = needShowRightToolbar(config) && pContext.showRightToolbar
        return pContext
    }

    /**
     * onCreate fills in the view's margins, gaps, column count and item width before inflating the
     * layout, because the GridLayoutManager and the adapter are built from spanCount and itemWidth
     * further down.
     */
    override fun onCreate() {
        Logger.debug(logTag, "onCreate()")
        quickSettingView = QuickSettingView(context)
        quickSettingView?.let {
            val margins: RectF = getMargins()
            val gapPoint: PointF = getGapPoint()
            it.margins = margins
            it.gaps = gapPoint
            // Column count: if at least 6 items of itemSize plus one gap fit, use that count,
            // capped at 8 on large screens and 6 otherwise, at the natural item size. If fewer
            // fit, fall back to 4 columns that share the available width.
            var maxColumn = if (FeatureFlags.isLargeScreen()) 8 else 6
            var availableWidth = ConfigCenter.instance.config.keyboardWidth -
                    (it.margins!!.left + it.margins!!.right)
            var itemSize = DimenResolver.getSize(68, 48)
            var col = (availableWidth / (itemSize + it.gaps!!.x)).toInt()
            // Example: availableWidth 1040, itemSize 150, gap 20 gives 1040/170 = 6.1, so col is 6
            // and spanCount is min(6, 6) = 6. If col were 5, spanCount becomes 4 and itemWidth
            // becomes 1040/4 - 20 = 240.
            if (col >= 6) {
                it.spanCount = min(col, maxColumn)
                it.itemWidth = itemSize
            } else {
                it.spanCount = 4
                it.itemWidth = (availableWidth / 4 - it.gaps!!.x).toInt()
            }
            var mContext = it.context
            LayoutInflater.from(mContext).inflate(R.layout.quick_setting_layout, it)

            it.recyclerView = it.findViewById<SkinRecyclerView>(R.id.quick_setting_recycler_view)
            it.recyclerView?.let { it1 ->
                var context2 = it.context
                SkinUtils.applySkin(it1, context2, true)
            }
            ViewUtils.setMargins(it.recyclerView, margins.left.toInt(), margins.top.toInt(), margins.right.toInt(), margins.bottom.toInt())
            it.scrollLayout = it.findViewById<NestedScrollLayout>(R.id.quick_setting_recycler_view_parent)
            it.layoutManager = GridLayoutManager(it.context, it.spanCount)
            it.recyclerView?.layoutManager = it.layoutManager
            // The list order here becomes the grid order, because the adapter is built from
            // itemList below.
            it.itemList.clear()
            val config = ConfigCenter.instance.config
            WindowHolder.instance.currentPresent.getPContext(config)
            // Game mode gets a fixed four-item list. Every other mode gets the full list, in which
            // some entries depend on device flags or on the probes below.
            if (config.isGameMode()) {
                it.itemList.add(it.createItem(QuickSettingType.KEY_FEEDBACK))
                it.itemList.add(it.createItem(QuickSettingType.KEYBOARD_WRITE))
                it.itemList.add(it.createItem(QuickSettingType.MORE_SETTING))
                it.itemList.add(it.createItem(QuickSettingType.GAME_KEYBOARD))
            } else {
                it.itemList.add(it.createItem(QuickSettingType.CLIPBOARD))
                it.itemList.add(it.createItem(QuickSettingType.QUICK_PHRASES))
                // Probe touch bar support up to 15 times; after that, allow a new round once three hours have passed
                if (!TouchBarUtils.isSupported && TouchBarUtils.failCount < 15) {
                    val inputMethodService: InputMethodService? = ImeHolder.instance.inputMethodService
                    val connection: InputConnection? = inputMethodService?.currentInputConnection
                    val supported = try {
                        if (CollectionUtils.findMethod(connection, "getServedViewType") != null) {
                            true
                        } else {
                            Logger.info("TouchBarUtils", "system do not support cyvito ")
                            false
                        }
                    } catch (e: Exception) {
                        false
                    }
                    TouchBarUtils.isSupported = supported
                    if (!supported) {
                        TouchBarUtils.failCount++
                        TouchBarUtils.lastCheckTime = System.currentTimeMillis()
                    } else {
                        TouchBarUtils.lastCheckTime = System.currentTimeMillis()
                    }
                } else if (TouchBarUtils.failCount >= 15) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val lastCheckTime = TouchBarUtils.lastCheckTime
                    // The counter is also reset when the clock reads earlier than the last check.
                    // The reset only allows probing on a later onCreate; in this call the touch
                    // bar item stays hidden.
                    if (currentTimeMillis - lastCheckTime > 10800000L || currentTimeMillis < lastCheckTime) {
                        TouchBarUtils.failCount = 0
                    }
                }
                if (TouchBarUtils.isSupported) {
                    it.itemList.add(it.createItem(QuickSettingType.TOUCH_BAR))
                }
                if (!FuncConfigInfo.info.isShieldTranslate) {
                    it.itemList.add(it.createItem(QuickSettingType.QUICK_TRANSLATE))
                }
                // On large screens exactly one of SKIN or KEYBOARD_STYLE is added, because both
                // checks read the same isThemeInputSkinSupported result with opposite signs.
                if (QuickSettingView.isThemeInputSkinSupported()) {
                    it.itemList.add(it.createItem(QuickSettingType.SKIN))
                }

                val viewContext = it.context
                VTouchUtils.getInstance(viewContext)
                // Live text needs vtouch meta data support and a positive livetext version property
                val isLiveTextSupported = run check@{
                    // Returning to the unsupported label falls through to false. Reaching the end
                    // of the inner block returns true through the check label.
                    run unsupported@{
                        try {
                            var metaDataInput = 0
                            // The integer meta-data is read from the first of two candidate
                            // packages that is available. A missing package leaves the value at 0.
                            // A missing meta-data bundle throws, which the catch below treats as
                            // unsupported.
                            if (VTouchUtils.isPackageAvailable(viewContext, "com.vivo.vtouch", -1)) {
                                metaDataInput = viewContext.packageManager
                                    .getApplicationInfo("com.vivo.vtouch", PackageManager.GET_META_DATA).metaData
                                    .getInt("vivo.vtouch.launcher.support.vision.input", 0)
                            } else if (VTouchUtils.isPackageAvailable(viewContext, "com.vivo.base.vtouch", -1)) {
                                metaDataInput = viewContext.packageManager
                                    .getApplicationInfo("com.vivo.base.vtouch", PackageManager.GET_META_DATA).metaData
                                    .getInt("vivo.vtouch.launcher.support.vision.input", 0)
                            } else {
                                Logger.error("LiveTextHelper", "isSupportLiveTextInput ERROR")
                            }
                            Logger.debug("LiveTextHelper", "isSupportLiveTextInput metaDataInput=$metaDataInput")
                            if (metaDataInput <= 0) {
                                return@unsupported
                            }
                            Logger.info(
                                "LiveTextHelper",
                                "isSupportLiveTextInput.metaDataInput = $metaDataInput"
                            )
                        } catch (e: Exception) {
                            Logger.error("LiveTextHelper", "isSupportLiveTextInput.exception $e")
                            return@unsupported
                        }
                        try {
                            var roPropertiesClass = Class.forName("android.os.SystemProperties")
                            var roGetMethod: Method = roPropertiesClass.getDeclaredMethod(
                                "get",
                                String::class.java, String::class.java
                            )
                            roGetMethod.isAccessible = true
                            // The hidden SystemProperties.get(key, default) is called by
                            // reflection. The read-only property returns the sentinel
                            // "default_value" when it is unset.
                            var str1 = roGetMethod.invoke(
                                null,
                                "ro.vivo.livetext.version",
                                "default_value"
                            ) as String
                            var persistPropertiesClass = Class.forName("android.os.SystemProperties")
                            var persistGetMethod: Method = persistPropertiesClass.getDeclaredMethod(
                                "get",
                                String::class.java, String::class.java
                            )
                            persistGetMethod.isAccessible = true
                            var str2 = persistGetMethod.invoke(
                                null,
                                "persist.vivo.livetext.version",
                                "0"
                            ) as String
                            Logger.info("LiveTextHelper", "persistvalue:$str2,rovalue is:$str1")
                            // If the read-only property is unset, the persistent one decides;
                            // otherwise the read-only one decides. Both are compared to "0" as
                            // strings: "0" gives 0 and is rejected, while "2.1" compares greater
                            // and passes.
                            if ("default_value" == str1) {
                                if (str2.compareTo("0") <= 0) {
                                    return@unsupported
                                }
                            } else if (str1.compareTo("0") <= 0) {
                                return@unsupported
                            }
                        } catch (e: Exception) {
                            val message = "SystemProperties get ex:" + e.message
                            if (Logger.isVerbose()) {
                                VLog.v(Logger.buildTag("VivoIME-", "LiveTextHelper"), message)
                            }
                        }
                        return@check true
                    }
                    false
                }
                if (isLiveTextSupported) {
                    Logger.info("QuickSettingView", "isSupportLiveTextInput")
                    it.itemList.add(it.createItem(QuickSettingType.LIVE_TEXT))
                }
                if (!QuickSettingView.isThemeInputSkinSupported() && FeatureFlags.isLargeScreen()) {
                    it.itemList.add(it.createItem(QuickSettingType.KEYBOARD_STYLE))
                }
                // These entries are always added outside game mode. The phone-only and flag-gated
                // entries are interleaved with them at fixed positions.
                it.itemList.add(it.createItem(QuickSettingType.KEYBOARD_ADJUST))
                if(FeatureFlags.isPhone){
                    it.itemList.add(it.createItem(QuickSettingType.RAISE_MODE))
                }
                it.itemList.add(it.createItem(QuickSettingType.KEY_FEEDBACK))
                if(FeatureFlags.isPhone){
                    it.itemList.add(it.createItem(QuickSettingType.ONEHAND_MODE))
                }
                it.itemList.add(it.createItem(QuickSettingType.FLOAT_KEYBOARD))
                it.itemList.add(it.createItem(QuickSettingType.GAME_KEYBOARD))
                if (ContextUtils.supportsMechanicalSkin()) {
                    it.itemList.add(it.createItem(QuickSettingType.MECHANICAL_SKIN))
                }
                if (!FuncConfigInfo.info.isShieldLorlaLio) {
                    it.itemList.add(it.createItem(QuickSettingType.REAL_TIME_PICTURE))
                }
                it.itemList.add(it.createItem(QuickSettingType.NIGHT_MODE_SELECT))
                it.itemList.add(it.createItem(QuickSettingType.TRADITIONAL_INPUT))
                if (!SplitBarDimens.isPureModeHidden()) {
                    it.itemList.add(it.createItem(QuickSettingType.PURE_MODE))
                }

                it.itemList.add(it.createItem(QuickSettingType.KEYBOARD_WRITE))
                if (FeatureFlags.isLargeScreen()){
                    it.itemList.add(it.createItem(QuickSettingType.MODE_SELECT))
                }
                it.itemList.add(it.createItem(QuickSettingType.ACCOUNT_SYN))
                it.itemList.add(it.createItem(QuickSettingType.QUESTION_FEEDBACK))
                it.itemList.add(it.createItem(QuickSettingType.MORE_SETTING))
            }
            // The adapter shares the view's itemList and gets the itemWidth computed above. Its
            // listener is attached near the end of onCreate.
            it.adapter = QuickSettingAdapter(it.itemList, it.context, it.itemWidth)
            it.recyclerView?.adapter = it.adapter

            it.permissionLayout = it.findViewById<SkinLinearLayout>(R.id.permission_explain_parent)
            it.permissionText = it.findViewById<TextView>(R.id.permission_explain)
            // The notice text is marked selected only while the permission checked by
            // AccessibilityUtils has not been granted.
            it.permissionText?.isSelected = !AccessibilityUtils.isPermissionGranted(it.context)
            it.permissionButton = it.findViewById<Button>(R.id.permission_button)
            it.permissionButton?.setOnClickListener(
                PermissionClickListener(
                    it
                )
            )
            // The click action's accessibility label is replaced with a descriptive string, and
            // PermissionAccessibilityAction handles activation from accessibility services.
            it.permissionButton?.let { permissionBtn ->
                ViewCompat.replaceAccessibilityAction(
                    permissionBtn,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                    it.context.getString(com.vivo.ai.ime.ui.R.string.desc_permission_open),
                    PermissionAccessibilityAction(
                        permissionBtn
                    )
                )
            }
            it.permissionClose = it.findViewById<ImageButton>(R.id.permisin_close)
            it.permissionClose?.setOnClickListener(CloseClickListener(it))
            it.permissionClose?.let { permissionClose ->
                ViewCompat.replaceAccessibilityAction(
                    permissionClose,
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                    it.context.getString(com.vivo.ai.ime.ui.R.string.desc_close_notice),
                    CloseAccessibilityAction(permissionClose)
                )
            }

            // The permission notice is shown unless the stored preference is false; it defaults to
            // true when the preference has never been written.
            var show = SettingsStore.preferences.getBoolean("quick_setting_permision_show", true)
            it.permissionLayout?.visibility = if (show) View.VISIBLE else View.GONE
            PanelStatistics.onPanelShow(1)
            ExposureTracker.instance.obtain(it.context)
                .getBinding("Quick_Setting_MiddleLayout").bind(it)
            ExposureTracker.instance.obtain(it.context)
                .getBinding("Quick_Setting_MiddleLayout").bind(it.recyclerView)
            ExposureTracker.instance.obtain(it.context).getBinding("Quick_Setting_MiddleLayout")
                .bind(null)
            it.recyclerView?.let { recycler ->
                SkinUtils.applySkin(recycler, it.context, true)
            }
            // One resolved size is used for both the notice text and its button. When the size is
            // not positive, both keep their layout sizes.
            var textSize = DimenResolver.getSize(11, 8).toFloat()
            if (textSize > 0f) {
                it.permissionText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            if (textSize > 0f) {
                it.permissionButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            // The notice strip height and the vertical padding of its text and button are resolved
            // from the same pair-style dimension helpers used for the grid items.
            var param = DimenResolver.getSize(30, 22)
            ViewUtils.setHeight(it.permissionLayout, param)
            var paddingTopBottom = DimenResolver.getPadding(10, 8)
            ViewUtils.setVerticalPadding(it.permissionText, paddingTopBottom)
            ViewUtils.setVerticalPadding(it.permissionButton, paddingTopBottom)
            ExposureTracker.instance.obtain(it.context).getBinding("Quick_Setting_Permision_Introduce_Main").bind(it.permissionLayout)
            ExposureTracker.instance.obtain(it.context).getBinding("Quick_Setting_Permision_Introduce_Text").bind(it.permissionText)
            ExposureTracker.instance.obtain(it.context).getBinding("Quick_Setting_Permision_Introduce_Btn").bind(it.permissionButton)
            it.adapter?.apply {
                listener = QuickSettingAdapterListener(it)
            }
            // Runs last so the view is refreshed with the adapter, listener and permission views
            // already in place.
            it.updateView()
        }
        // Registration happens only after the view is built, so a secure-mode change arriving
        // during onCreate does not touch the title bar.
        ConfigCenter.instance?.listenerConfig(configListener)
    }

    /**
     * Dismisses any permission dialog and clears the shared InputMethodModeView instance, then
     * unregisters the same listener object that onCreate registered. It empties the title bar slot
     * and drops both views, so checkShowLocalModeView and onCreate start fresh next time.
     */
    override fun onDestroy() {
        Logger.debug(logTag, "onDestroy()")
        InputMethodModeView.instance?.dismissPermissionDialog()
        InputMethodModeView.instance = null
        ConfigCenter.instance.unListenerConfig(configListener)
        PanelTitlebar.instance.setRightView(null)
        modeMarkView = null
        quickSettingView = null
    }

    override fun onFinishInput() {
        Logger.debug(logTag, "onFinishInput()")
        // Clears the static SkinGuideView instance after dismissing its dialog, so a later input
        // session does not reuse a stale one.
        SkinGuideView.instance?.dismissDialog()
        SkinGuideView.instance = null
    }

    override fun onShow(restart: Boolean, state: Bundle) {
        super.onShow(restart, state)
        // The ShowRunnable is posted to the view's message queue rather than run inline. It
        // therefore runs after super.onShow has returned and the current UI message has finished.
        quickSettingView?.post(ShowRunnable(this))
    }

    override fun onStartInput() {
        Logger.debug(logTag, "onStartInput()")
        // Installs the view built in onCreate as content; if onCreate has not run or onDestroy has
        // cleared it, null is passed.
        setContentView(quickSettingView)
    }
}
