/*
 * Hosts the quick-settings toolbox panel. onCreate builds a ToolBoxView from its layout, wires the
 * permission banner and recycler view, stores margins and gaps computed from the current IME
 * config, loads the tool items and registers a one-shot layout listener. onStartInput sets that
 * view as content, so onCreate must have run first. onShow configures the shared title bar and
 * refreshes the view, and onPause hides it. The title bar's mode mark view is inflated lazily and
 * reused until onDestroy drops both views.
 */
package com.vivo.ai.ime.toolbar

import ime.background.BaseSkinStyleAdapter
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.vivo.ai.ime.clipboard.ClipboardClickListener
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.commonphrase.bar.DispatchingClickListener
import com.vivo.ai.ime.framework.JoviDeviceStateManager
import com.vivo.ai.ime.setting.ImeSettings
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.ui.R as UiR
import com.vivo.ai.ime.ui.panel.view.SkinGuideView
import com.vivo.ai.ime.ui.panel.view.titlebar.PanelTitlebar
import com.vivo.ai.ime.ui.skin.view.HoverRecyclerView
import com.vivo.ai.ime.ui.skin.view.SkinImageView
import com.vivo.ai.ime.ui.skin.view.SkinTextView
import com.vivo.ai.ime.ui.view.JPermissionBannerView
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import ime.config.ImeConfig
import ime.config.PresentContext
import app.util3.ImeUtils
import ime.config2.CandidateSizeHelper
import ime.config2.ImeDimens
import ime.config2.ImeViewManagerApi
import ime.config2.setSize
import viewutil.setTextSizeByLayout
import ime.present.Present
import presentstyle.PresentStyles
import app.ime.support.CrashReportConfig
import com.vivo.ai.ime.module.api.skin.SkinManager
import animation.AnimationAttributeBuilder
import app.storage.MmkvStore
import app.threading.HandlerHub
import style.SkinStyleHelper
import feature.FeatureSwitch
import toolboxsupport.ImeSizeNotifier
import viewutil.RecyclerViewHelper
import app.util2.DensityUtils
import app.util2.DeviceUtils
import app.util2.NavigationBarUtils
import app.util2.ViewUtils

class ToolBoxPresent : Present() {

    /**
     * Lazily built title-bar mark. It stays null until updateTitleBarMode first runs with a secure
     * mode other than 1, and it is null again after onDestroy.
     */
    var modeMarkView: LinearLayout? = null

    override fun getPresentType(): Int {
        return 24
    }

    /**
     * Hides the title bar's container when secure mode is 1. For any other mode it shows the
     * container and hands it modeMarkView, building that view only when it is still null, so skin
     * attributes and sizes are applied just once at creation.
     */
    fun updateTitleBarMode() {
        val mode = ImeSettings.instance.secureMode
        // secure mode 1: no mode mark in the title bar
        if (mode == 1) {
            PanelTitlebar.setContainerVisible(false)
            PanelTitlebar.setContainerView(null)
        } else {
            PanelTitlebar.setContainerVisible(true)
            if (modeMarkView == null) {
                modeMarkView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_toolbox_mode_mark, null) as? LinearLayout
                val params = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                modeMarkView?.layoutParams = params // 显示在titlebar的最右边
                val markIcon = modeMarkView?.findViewById<SkinImageView>(R.id.local_mode_icon)
                val markText = modeMarkView?.findViewById<SkinTextView>(R.id.local_mode_text)
                // Each attribute builder gets its own style source from the shared adapter, and
                // the !! requires BaseSkinStyleAdapter.instance to be set before this runs.
                val iconSource = BaseSkinStyleAdapter.instance!!.createForContext(context)
                AnimationAttributeBuilder("Title_Bar_Local_Mode", iconSource).applyTo(markIcon)
                val textSource = BaseSkinStyleAdapter.instance!!.createForContext(context)
                AnimationAttributeBuilder("Title_Bar_Title", textSource).applyTo(markText)
                ViewUtils.setHeight(modeMarkView,
                    CandidateSizeHelper.getHeightSizeDefault(16, 12, 0, 12))
                markIcon.setSize(20, 17)
                markText?.setTextSizeByLayout(15, 13, -1)
            }
            PanelTitlebar.setContainerView(modeMarkView)
        }
    }

    /**
     * A secure-mode change takes priority. When it is set, only the title bar is rebuilt, and a
     * size, skin, screen or cyviToEnable change carried in the same config does not refresh the
     * view.
     */
    override fun onConfigChanged(config: ImeConfig) {
        super.onConfigChanged(config)
        if (config.showInfo.secureModeChanged) {
            updateTitleBarMode()
        } else if (config.showInfo.sizeChanged || config.showInfo.skinChanged
            || config.showInfo.screenChanged || config.showInfo.cyviToEnableChanged
        ) {
            CrashReportConfig.logBooleanWithTag("config.change.cyviToEnableChanged:",  "ToolBoxPresent" ,config.showInfo.cyviToEnableChanged)
            // Uses ?. because there is no view before onCreate or after onDestroy.
            toolBoxView?.refreshView()
        }

    }

    /**
     * Created in onCreate and cleared in onDestroy. Other callbacks read it with ?., except
     * onStartInput, which passes it on as is.
     */
    var toolBoxView: ToolBoxView? = null

    /**
     * Starts from the base context and overrides it. The panel is interactive, draws no
     * background, and always floats in special mode. The left toolbar stays on only if both the
     * base flag and the config check allow it.
     */
    override fun getPContext(config: ImeConfig): PresentContext {
        return super.getPContext(config).also {
            it.isInteractive = true
            it.needBackground = false
            it.isFloating = if (config.isSpecialMode) true else PresentContext.resolveFloating(config)
            it.isMechanical = PresentStyles.isMechanical(config)
            it.leftToolbarEnabled = needShowLeftToolbar(config) && it.leftToolbarEnabled
            // && binds tighter than ||. The right toolbar is therefore on when both the normal
            // check and the base flag hold, or when a double-screen right toolbar is needed
            // outside special mode, even if the base flag is false.
            it.rightToolbarEnabled = needShowRightToolbar(config) && it.rightToolbarEnabled ||
                    (needShowDoubleScreenRightToolbar(config) && !config.isSpecialMode)
        }
    }

    /**
     * Margins and gaps are computed once from the config at creation time and stored on the view
     * before its layout is inflated into it, so later config changes rely on refreshView rather
     * than recomputing them here.
     */
    override fun onCreate() {
        val view = ToolBoxView(context)
        toolBoxView = view
        val margins = getMargins()
        val gapPoint = getGapPoint()
        view.margins = margins
        view.gapPoint = gapPoint
        LayoutInflater.from(view.context).inflate(R.layout.layout_tool_box, view)
        val banner = view.findViewById<JPermissionBannerView>(R.id.layout_permission_banner)
        if (banner != null) {
            banner.visibility =
                if (MmkvStore.instance.mmkv.getBoolean("quick_setting_permision_show", true)) View.VISIBLE else View.GONE
            banner.updateState()
            // The top margin value is reused for left, top and right, and the bottom margin is 0.
            ViewUtils.setMargins(banner, margins.top.toInt(), margins.top.toInt(), margins.top.toInt(), 0)
        }
        view.permissionBanner = banner
        banner?.setOnOpenClickListener(ClipboardClickListener2(16, view))
        view.permissionBanner?.setOnCloseClickListener(DispatchingClickListener(11, view))
        view.scrollLayout = view.findViewById<NestedScrollLayout>(R.id.scroll_layout_recycler_view)
        val recyclerView = view.findViewById<HoverRecyclerView>(R.id.toolbox_recycler_view)
        if (recyclerView != null) {
            RecyclerViewHelper.setup(recyclerView.context, recyclerView)
            // On a pad the recycler takes the horizontal margins as padding, except in special
            // mode, where all padding is zero. On other devices its margins are zeroed only when
            // the banner is absent or not visible.
            if (ImeUtils.isPadIme()) {
                if (ImeViewManagerApi.getInstance().config.isSpecialMode) {
                    recyclerView.setPadding(0, 0, 0, 0)
                } else {
                    recyclerView.setPadding(margins.left.toInt(), 0, margins.right.toInt(), 0)
                }
            } else {
                val permissionBanner = view.permissionBanner
                if (permissionBanner == null || permissionBanner.visibility != View.VISIBLE) {
                    ViewUtils.setMargins(recyclerView, 0, 0, 0, 0)
                }
            }
            val config = ImeViewManagerApi.getInstance().config
            // extra bottom space unless in special mode or the bottom area is hidden
            val bottomExtra =
                if (!config.isSpecialMode && config.layoutFlags.hasBottomPadding) ImeDimens.toolboxBottomPadding else 0
            // With clipToPadding off, items can scroll into the bottom padding added below instead
            // of being clipped at its edge.
            recyclerView.clipToPadding = false
            // Adds to the existing bottom padding instead of replacing it. On a pad, where padding
            // was just set with a bottom of 0, the result is exactly bottomExtra.
            ViewUtils.setPaddingBottom(recyclerView, recyclerView.paddingBottom + bottomExtra)
        }
        view.recyclerView = recyclerView
        // On fold screens a task is posted to the recycler's message queue instead of running
        // immediately.
        if (DensityUtils.isFoldScreen()) {
            view.recyclerView?.post(app.tasks.RunnableTask(18, view))
        }
        FeatureSwitch.setMode(1)
        SkinStyleHelper.applyStyle(view, view.context, "Quick_Setting_MiddleLayout", null)
        SkinStyleHelper.applyStyle(view.recyclerView, view.context, "Quick_Setting_MiddleLayout", null)
        // The layout listener is registered after the items load so that its single pass can look
        // up the V_WRITE item in the adapter.
        view.loadToolItems()
        view.recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(ToolBoxLayoutListener(view))
    }

    /**
     * Detaches the title bar container first, then empties and detaches both views and drops the
     * references, so the next onCreate and updateTitleBarMode build fresh ones.
     */
    override fun onDestroy() {
        PanelTitlebar.setContainerView(null)
        toolBoxView?.removeAllViews()
        ViewUtils.removeFromParent(toolBoxView)
        ViewUtils.removeFromParent(modeMarkView)
        toolBoxView = null
        modeMarkView = null
    }

    /**
     * Dismisses a showing skin guide dialog, then clears the shared SkinGuideView instance whether
     * or not one existed.
     */
    override fun onFinishInput() {
        val skinGuideView = SkinGuideView.instance
        if (skinGuideView != null) {
            if (skinGuideView.dialog?.isShowing == true) {
                skinGuideView.dialog?.dismiss()
                skinGuideView.dialog = null
            }
        }
        SkinGuideView.instance = null
    }

    /**
     * Hides the title bar's edit layout and the toolbox. When the cached talkback state is stale,
     * it first reloads the accessibility states from the stored device context, and it then sets
     * the edit layout's alpha.
     */
    override fun onPause() {
        super.onPause()
        PanelTitlebar.toolEditLayout?.let {
            it.visibility = View.GONE
        }
        JoviDeviceStateManager.getInstance().run {
            if (talkbackCache.isStale()) {
                contextRef?.get()?.let { deviceContext ->
                    NavigationBarUtils.getAccessibilityStates(deviceContext).run {
                        // A true value at index 0 or 2 enables the talkback setting, while index 1
                        // alone feeds the accessibility setting.
                        updateTalkbackSettings(get(0) || get(2))
                        updateAccessibilitySettings(get(1))
                    }
                }
            }
            // Although the edit layout was hidden above, its alpha is still set here: 0.5 while
            // talkback is enabled and 1.0 otherwise.
            if (talkbackValue.isEnabled()) {
                PanelTitlebar.toolEditLayout?.let {
                    it.alpha = 0.5f
                }
            } else {
                PanelTitlebar.toolEditLayout?.let {
                    it.alpha = 1.0f
                }
            }
        }
        toolBoxView?.visibility = View.GONE
    }

    /**
     * Resets the shared title bar for this panel. The title, container and back button are shown,
     * and the setting, delete, add, edit and manage controls are hidden. It then reapplies the
     * mode mark and refreshes the view.
     */
    override fun onShow(restarting: Boolean, attributes: Bundle) {
        super.onShow(restarting, attributes)
        PanelTitlebar.run {
            setTitleVisible(true)
            setContainerVisible(true)
            setTitleText(this@ToolBoxPresent.context.getString(UiR.string.panel_quick_setting_title))
            hideSettingLayout()
            setDeleteVisible(false)
            hideAddLayout()
            hideEditLayout()
            hideManageLayout()
            setBackEnabled(true)
            setBackVisible(true)
            setBackClickListener(ClipboardClickListener(3))
        }
        updateTitleBarMode()
        toolBoxView?.refreshView()
        val calculator = ImeSizeNotifier.Holder.instance
        val handlerHub = HandlerHub.Holder.instance
        // Removing before posting keeps at most one pending size notification on the handler, even
        // when onShow runs several times in a row.
        val notifyRunnable = calculator.notifyRunnable
        handlerHub.handler.removeCallbacks(notifyRunnable)
        handlerHub.handler.post(notifyRunnable)
    }

    override fun onStartInput() {
        // Relies on onCreate having run, since toolBoxView is null before it.
        setContentView(toolBoxView)
    }

    /**
     * Picks margins in pixels by layout case, where the first match wins: special mode,
     * full-screen landscape without floating nav, full-screen portrait without floating nav,
     * special split, then default. The result is scaled by CandidateSizeHelper. For example,
     * special mode on a pad gives left and right 12dp, top 5dp and bottom 7dp, while other devices
     * in that mode get 0 on left and right.
     */
    override fun getMargins(): RectF {
        val margins = ImeViewManagerApi.getInstance().config.run {
            RectF().apply {
                if (isSpecialMode) {
                    val marginVertical =
                        DeviceUtils.dpToPxFloat(context, 5f)
                    val marginBottom =
                        DeviceUtils.dpToPxFloat(context, 7f)
                    if (ImeUtils.isPadIme()) {
                        val marginHorizontal =
                            DeviceUtils.dpToPxFloat(context, 12f)
                        set(
                            marginHorizontal,
                            marginVertical,
                            marginHorizontal,
                            marginBottom,
                        )
                    } else {
                        set(0f, marginVertical, 0f, marginBottom)
                    }
                } else if (isScreenModeFull && isLandscape && !shouldShowFloatingNav()) {
                    val marginLeftRight = DeviceUtils.dpToPxFloat(context, 8f)
                    val marginTop = DeviceUtils.dpToPxFloat(context, 2f)
                    set(marginLeftRight, marginTop, marginLeftRight, 0f)
                } else if (isScreenModeFull && !isLandscape && !shouldShowFloatingNav()) {
                    val marginLeftRight = DeviceUtils.dpToPxFloat(context, 16.5f)
                    val marginTop = DeviceUtils.dpToPxFloat(context, 13f)
                    val marginBottom = DeviceUtils.dpToPxFloat(context, 17f)
                    set(marginLeftRight, marginTop, marginLeftRight, marginBottom)
                } else if (isSpecialSplit) {
                    val marginRight = DeviceUtils.dpToPxFloat(context, 6f)
                    set(
                        0f,
                        DeviceUtils.dpToPxFloat(context, 10f),
                        marginRight,
                        0f
                    )
                } else {

                    val marginBottom =
                        DeviceUtils.dpToPxFloat(context, 7f)
                    val marginVertical =
                        DeviceUtils.dpToPxFloat(context, 10f)
                    if (ImeUtils.isPadIme()) {
                        val marginHorizontal =
                            DeviceUtils.dpToPxFloat(context, 30f)
                        set(
                            marginHorizontal,
                            marginVertical,
                            marginHorizontal,
                            marginBottom,
                        )
                    } else {
                        set(0f, marginVertical, 0f, marginBottom)
                    }
                }
            }
        }
        return CandidateSizeHelper.scaleRect(margins)
    }

    /**
     * Uses the same case order as getMargins and returns x and y gaps scaled by config. For
     * example, full-screen portrait without floating nav gives x 3.5dp and y 15dp, while the
     * default case gives 11dp for both.
     */
    override fun getGapPoint(): PointF {
        val gapPoint = ImeViewManagerApi.getInstance().config.let {
            PointF().apply {
                if (it.isSpecialMode) {
                    val gap = DeviceUtils.dpToPxFloat(context, 5f)
                    set(gap, gap)
                } else if (it.isScreenModeFull && it.isLandscape && !it.shouldShowFloatingNav()) {
                    set(
                        DeviceUtils.dpToPxFloat(context, 10f),
                        DeviceUtils.dpToPxFloat(context, 11f)
                    )
                } else if (it.isScreenModeFull && !it.isLandscape && !it.shouldShowFloatingNav()) {
                    set(
                        DeviceUtils.dpToPxFloat(context, 3.5f),
                        DeviceUtils.dpToPxFloat(context, 15f)
                    )
                } else if (it.isSpecialSplit) {
                    set(
                        DeviceUtils.dpToPxFloat(context, 4f),
                        DeviceUtils.dpToPxFloat(context, 5f)
                    )
                } else {
                    val gap = DeviceUtils.dpToPxFloat(context, 11f)
                    set(gap, gap)
                }
            }
        }
        return CandidateSizeHelper.scalePointByConfig(gapPoint)
    }

}
