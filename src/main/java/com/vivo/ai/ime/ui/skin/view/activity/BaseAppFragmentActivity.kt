/*
 * Base activity for screens whose content scrolls in a NestedScrollLayout under a VToolbar, and
 * which colours and lays out the system bars around them. onCreate computes the responsive state
 * and the global-theme flag, fixes the orientation, applies the night-mode status-bar text colour,
 * and then styles the status bar, navigation bar and cutout mode. A subclass assigns mToolBar,
 * mScrollLayout and mNestedScrollView and then calls setToolBarBg. When system blur is on,
 * setToolBarBg hands the three views to initToolBarBlur; otherwise it pins the scroll layout below
 * the toolbar with blur turned off. Scroll and spring callbacks then drive the toolbar's divider
 * and blur alpha, and onDestroy drops the view references.
 */
package com.vivo.ai.ime.ui.skin.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.annotation.RequiresPermission
import androidx.appcompat.widget.VToolBarTitleCallBack
import androidx.core.view.WindowCompat
import androidx.core.widget.NestedScrollView
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VGlobalThemeUtils
import com.torviria.core.utils.VLogUtils
import com.torviria.core.utils.VResUtils
import com.torviria.core.utils.VStringUtils
import com.torviria.widget.scrollbar.VFastNestedScrollView
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.ui.R
import com.vivo.springkit.nestedScroll.NestedScrollLayout
import com.vivo.widget.hover.app.HoverFragmentActivity
import scroll.NestedScrollCallback
import app.util2.ViewUtils
import app.util2.DeviceUtils
import app.util2.SystemBarUtils
import app.util2.NavigationBarUtils
import app.util2.LogUtil2
import app.blur.NestedScrollViewBlur
import app.blur.ScrollBlurListener
import app.tasks.DispatchRunnable
import app.ime.support.CrashReportConfig
import responsive.ResponsiveCalculate
import responsive.ResponsiveInfo
import dimen.DimenUtils
import color.ColorConstants

/**
 * The activity is its own NestedScrollCallback and ScrollBlurListener, so setToolBarBg registers
 * it on the spring layout and initToolBarBlur passes it to the blur calculator.
 */
open class BaseAppFragmentActivity : HoverFragmentActivity(), ScrollBlurListener, NestedScrollCallback {

    /**
     * Key code handled in dispatchKeyEvent, where its ACTION_UP smooth-scrolls mNestedScrollView
     * back to the top; it is open so a subclass can override it.
     */
    open val KEYCODE_SCROLL_TOP_BACK = 542

    /**
     * The three view fields are set by the subclass before setToolBarBg and are nulled in
     * onDestroy, so every use goes through a safe call.
     */
    var mNestedScrollView: VFastNestedScrollView? = null

    var mScrollLayout: NestedScrollLayout? = null

    var mToolBar: VToolbar? = null

    /**
     * Night-mode bits of the configuration; while this is still 0, refreshUIMode never skips.
     */
    private var mCurrentUiMode = 0

    /**
     * Recomputed in onCreate and on every configuration change; if it is null,
     * refreshDisplayCutoutMode computes it and caches it.
     */
    private var mResponsiveState: ResponsiveInfo? = null

    companion object {
        const val FROM_ACTIVITY_2_START_OTHER: String = "fromActivity2StartOther"

        const val TAG: String = "BaseAppFragmentActivity"

        /**
         * Only scrollY decides the result: the divider shows whenever the view has left the top.
         * For example, scrollY 0 hides it and scrollY 12 shows it.
         */
        fun applyToolBarScroll(
            activity: BaseAppFragmentActivity,
            v: NestedScrollView?,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int
        ) {
            LogUtil2.logInfo(
                TAG,
                "setToolBarBg scrollY = $scrollY, oldScrollY = $oldScrollY"
            )
            var hasDivider = false
            if (scrollY > 0) {
                hasDivider = true
            }

            val toolbar = activity.mToolBar
            toolbar?.setTitleDividerVisibility(hasDivider)

        }
    }

    /**
     * Adds bottom space so targetView clears the navigation bar. In navigation mode 0 the value is
     * extraDiff plus the bar height (e.g. 20 + 48 = 68 px). In any other mode, padding gets 0 and
     * a margin gets extraDiff alone. The padding flag also chooses between bottom padding and
     * bottom margin.
     */
    open fun fitNavigation(targetView: View, extraDiff: Int = 0, padding: Boolean = true) {
        val navigationMode = NavigationBarUtils.getNavigationMode(this)
        val bottomExtra = if (navigationMode == 0) {
            val navigationHeight = SystemBarUtils.getNavigationBarHeight(this)
            extraDiff + navigationHeight
        } else {
            if (padding) 0 else extraDiff
        }
        if (padding) {
            ViewUtils.setPaddingBottom(targetView, bottomExtra)
        } else {
            ViewUtils.setMarginBottom(targetView, bottomExtra)
        }
    }

    /**
     * Does nothing unless all three views are non-null. It starts the toolbar at blur alpha 0,
     * turns on global, view and window blur, and lets two sources recompute the blur through one
     * shared NestedScrollViewBlur: plain scroll changes of nestedScrollView, and spring-layout
     * callbacks routed through ScrollLayoutListener.
     */
    open fun initToolBarBlur(nestedScrollLayout: NestedScrollLayout?, toolbar: VToolbar?, nestedScrollView: NestedScrollView?) {
        if (nestedScrollLayout != null && toolbar != null && nestedScrollView != null) {
            toolbar.setVToolbarBlureAlpha(0.0f)
            toolbar.setViewBlurEnabled(true)
            toolbar.setTitleCallBack(object : VToolBarTitleCallBack {
                override fun callbackVToolbarHeightChange(
                    titleHeight: Int,
                    titleBgHeight: Int
                ) {
                    // Posting queues the DispatchRunnable on the scroll view's UI thread, so it
                    // runs with the new background height after the height-change callback
                    // returns.
                    nestedScrollView.post(
                        DispatchRunnable(
                            titleBgHeight,
                            nestedScrollView,
                            9
                        )
                    )
                }
            })
            VBlurUtils.setGlobalBlurEnabled(true)
            VBlurUtils.setGlobalViewBlurEnabled(true)
            VBlurUtils.setGlobalWindowBlurEnabled(true)
            val calculator = NestedScrollViewBlur()
            // A NestedScrollView keeps a single scroll-change listener, so a later call to
            // setOnScrollChangeListener, like the one in setToolBarBg, replaces this one.
            nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener {
                    v, scrollX, scrollY, oldScrollX, oldScrollY ->
                calculator.applyBlur(nestedScrollView, toolbar, this)
            })
            val listener = ScrollLayoutListener(
                nestedScrollLayout,
                calculator,
                this,
                nestedScrollView,
                toolbar
            )
            // This replaces the activity set as nested listener in setToolBarBg, so with blur on,
            // ScrollLayoutListener is the one that stays registered.
            nestedScrollLayout.setNestedListener(listener)
        }
    }

    /**
     * Call only after the view fields are set. toolBarResId and belowResId matter only in the
     * no-blur branch, where they anchor the scroll layout; -1 means there is no bottom anchor.
     * extraDiff is passed on to fitNavigation.
     */
    fun setToolBarBg(
        @IdRes toolBarResId: Int,
        @IdRes belowResId: Int = -1,
        extraDiff: Int = 0
    ) {
        // Raises the toolbar above the content and resets the spring layout to its top before any
        // listener is attached.
        mToolBar?.bringToFront()
        mScrollLayout?.scrollTo(0, 0)
        mScrollLayout?.setNestedListener(this)
        mNestedScrollView?.setVerticalScrollBarEnabled(false)

        val isBlurEnable = VBlurUtils.isSystemBlurSwitchOpened(this)
        LogUtil2.logInfo("BlurSysBaseUtils", "isBlurEnable=${isBlurEnable}")
        LogUtil2.logInfo(TAG, "setToolBarBg isBlurEnable = $isBlurEnable")
        val isSystemBlur = VBlurUtils.isSystemBlurSwitchOpened(this)
        CrashReportConfig.logBooleanWithTag("isBlurEnable=", "BlurSysBaseUtils", isSystemBlur)
        // Only the no-blur branch re-lays the scroll layout between the toolbar and belowResId;
        // the blur branch leaves its layout params untouched.
        if (isSystemBlur) {
            initToolBarBlur(mScrollLayout, mToolBar, mNestedScrollView)
        } else {
            // The content is pinned below the toolbar and, when given, above belowResId.
            val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            layoutParams.addRule(RelativeLayout.BELOW, toolBarResId)
            if (belowResId != -1) {
                layoutParams.addRule(RelativeLayout.ABOVE, belowResId)
            }
            mScrollLayout?.let {
                it.layoutParams = layoutParams
            }

            // Reverses what initToolBarBlur enables and restores the toolbar's plain background.
            VBlurUtils.setGlobalBlurEnabled(false)
            VBlurUtils.setGlobalViewBlurEnabled(false)
            VBlurUtils.setGlobalWindowBlurEnabled(false)
            mToolBar?.setViewBlurEnabled(false)
            mToolBar?.let {
                DimenUtils.resetToolbarBackground(it)
            }
            mToolBar?.setUseVToolbarOSBackground(false)
        }

        // Set in both branches, this makes plain scrolling toggle the divider through
        // applyToolBarScroll.
        mNestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener {
                v, scrollX, scrollY, oldScrollX, oldScrollY ->
            applyToolBarScroll(this, v, scrollX, scrollY, oldScrollX, oldScrollY)
        })

        // Uses the default padding mode, so the navigation-bar space becomes bottom padding of the
        // scroll layout.
        mScrollLayout?.let {
            fitNavigation(it, extraDiff)
        }
    }

    /**
     * setMyRequestedOrientation uses this to allow sensor rotation; every other device is held in
     * portrait.
     */
    private fun canSplitDevice(context: Context): Boolean {
        return DeviceUtils.isTablet() || DeviceUtils.isFolderByDisplay(context)
    }

    /**
     * Returns transparent when system blur is on. Otherwise it returns the default bar colour from
     * DimenUtils, replaced by the global theme's vivo_window_statusbar_bg_color when a global
     * theme is applied and that resource id is available. onCreate sets isApplyGlobalTheme before
     * the first bar refresh, which reads it here.
     */
    private fun getSystemBarColor(): Int {
        val isBlurEnable = VBlurUtils.isSystemBlurSwitchOpened(this)
        CrashReportConfig.logBooleanWithTag("isBlurEnable=", "BlurSysBaseUtils", isBlurEnable)
        if (isBlurEnable) {
            return Color.TRANSPARENT
        }
        val isWallPagerScene = DimenUtils.getDefaultBarColor(this)
        if (!isApplyGlobalTheme) {
            return isWallPagerScene
        }
        val resId = VGlobalThemeUtils.getGlobalIdentifier(
            this, "vivo_window_statusbar_bg_color", "color", "vivo"
        )
        return if (VResUtils.isAvailableResId(resId)) {
            VResUtils.getColor(this, resId)
        } else {
            isWallPagerScene
        }
    }

    /**
     * Weighted luminance with weights 0.299/0.587/0.114, scaled to 0..1; a colour counts as dark
     * when 1 − luminance ≥ 0.6. Pure red gives 1 − 0.299 = 0.701, so it is dark; grey 128 gives 1
     * − 0.502 = 0.498, so it is light.
     */
    private fun isColorDark(color: Int): Boolean {
        val luminance =
            (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
        return (1 - luminance >= 0.6)
    }

    /**
     * Landscape, derived from the cached rotation, uses the default cutout mode; any other
     * orientation lets the window extend into short-edge cutouts.
     */
    private fun refreshDisplayCutoutMode(window: Window, ) {
        val state = mResponsiveState ?: ResponsiveCalculate.calculateByActivity(this)
        mResponsiveState = state
        val params = window.attributes
        if (ResponsiveCalculate.getOrientationFromRotation(state.rotation) == Configuration.ORIENTATION_LANDSCAPE) {
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
        } else {
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // Assigning the attributes back is what makes the window apply the changed cutout mode.
        window.attributes = params
    }

    /**
     * Sets the status bar colour and chooses the text colour through bit 8192 of
     * systemUiVisibility, as the comments below describe. For -1 or the default bar colour the
     * choice follows night mode. For black the bit is cleared. For any other colour it depends on
     * isColorDark.
     */
    private fun refreshStatuesBarColor() {
        var flags: Int
        val window: Window = window
        // statusBarColor only takes effect once translucent status is cleared and the window draws
        // system-bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        flags = window.decorView.systemUiVisibility
        val statuesBarColor = getSystemBarColor()
        if (statuesBarColor == -1 || statuesBarColor == ColorConstants.DEFAULT_BAR_COLOR) {
            flags = if (mCurrentUiMode != Configuration.UI_MODE_NIGHT_YES) {
                //当前为白天模式的时候 要设置为深色字体因此flags或等于8192
                flags or 8192
            } else {
                //当前为夜间模式的时候 要设置为浅色字体因此flags与等于反8192
                flags and (8192).inv()
            }
            window.statusBarColor = statuesBarColor
            window.decorView.systemUiVisibility = flags
            return
        }
        if (statuesBarColor == Color.BLACK) {
            flags = if (mCurrentUiMode == Configuration.UI_MODE_NIGHT_YES) {
                flags and (8192).inv()
            } else {
                flags and (8192).inv()
            }
        } else {
            // 0 is Color.TRANSPARENT, which is what getSystemBarColor returns with blur on, so a
            // transparent bar gets the bit set.
            flags = if (statuesBarColor == 0 || !isColorDark(statuesBarColor)) {
                flags or 8192
            } else {
                flags and (8192).inv()
            }
        }
        window.statusBarColor = statuesBarColor
        window.decorView.systemUiVisibility = flags
    }

    /**
     * Stores the new mode before refreshing, because refreshStatuesBarColor reads mCurrentUiMode;
     * calls that repeat a stored mode return early.
     */
    private fun refreshUIMode(uiMode: Int) {
        if (mCurrentUiMode != 0 && mCurrentUiMode == uiMode) {
            return
        }
        mCurrentUiMode = uiMode
        refreshStatuesBarColor()
    }

    private fun setMyRequestedOrientation() {
        requestedOrientation =
            if (canSplitDevice(this)) ActivityInfo.SCREEN_ORIENTATION_SENSOR else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Set in onCreate before super.onCreate, and read by getSystemBarColor.
     */
    private var isApplyGlobalTheme = false

    /**
     * Used when blur is on: the window may lay out beyond the screen decor, behind the bars, while
     * still drawing the bar backgrounds.
     */
    private fun setNavigationBar(window: Window) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    /**
     * On API R and above this styles the status bar, sets the navigation bar colour from
     * getSystemBarColor only when blur is off, and refreshes the cutout mode. Below R it only
     * stops the decor from fitting system windows, so content draws edge to edge.
     */
    private fun setStatusBar_NavigationBar_DisplayCout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val window: Window = window
            refreshStatusBar(window)
            val isBlurEnable = VBlurUtils.isSystemBlurSwitchOpened(this)
            CrashReportConfig.logBooleanWithTag("isBlurEnable=", "BlurSysBaseUtils", isBlurEnable)
            //底部导航栏，第一步设置flag
            if (isBlurEnable) {
                setNavigationBar(window)
            } else {
                val flags = window.attributes.flags
                window.attributes.flags = flags or WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                val bg = getSystemBarColor()
                window.navigationBarColor = bg
            }
            refreshDisplayCutoutMode(window)
        } else {
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }
    }

    /**
     * Recomputes the responsive state first so later reads see the new configuration; the status
     * bar is refreshed only if the night-mode bits changed, and the orientation rule is reapplied.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        VLogUtils.i(TAG, "${TAG}$${VStringUtils.getObjectSimpleName(this)}：onConfigurationChanged: newConfig = $newConfig")
        mResponsiveState = ResponsiveCalculate.calculateByActivity(this)
        refreshUIMode(newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        setMyRequestedOrientation()
    }

    /**
     * The responsive state and the global-theme flag are computed before super.onCreate. The night
     * mode is stored before the bar setup, so refreshStatuesBarColor sees the current mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 关闭系统弹窗
        val sysDialogRef = DimenUtils.sysDialogRef
        if (sysDialogRef != null) {
            val activity = sysDialogRef.get() as Activity?
            LogUtil2.logInfo("BlueSysActivityHelper", "dismissSysDialog called")
            activity?.finish()
        }
        mResponsiveState = ResponsiveCalculate.calculateByActivity(this)
        isApplyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(this)
        super.onCreate(savedInstanceState)
        setMyRequestedOrientation()
        refreshUIMode(resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        setTheme(R.style.styleSplash)
        setStatusBar_NavigationBar_DisplayCout()
    }

    /**
     * Every intent that passes through here carries this activity's class name under
     * FROM_ACTIVITY_2_START_OTHER.
     */
    override fun startActivityForResult(@RequiresPermission intent: Intent, requestCode: Int, options: Bundle?) {
        intent.putExtra(FROM_ACTIVITY_2_START_OTHER, this.componentName.className)
        super.startActivityForResult(intent, requestCode, options)
    }

    /**
     * Clearing the references after super.onDestroy makes any later scroll, key or spring callback
     * skip its work through the safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        mToolBar = null
        mScrollLayout = null
        mNestedScrollView = null
        mResponsiveState = null
    }

    /**
     * Replacing systemUiVisibility with layout-stable full-screen also drops any earlier
     * text-colour bit; refreshStatuesBarColor then re-adds the bit that matches the bar colour.
     */
    fun refreshStatusBar(window: Window) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getSystemBarColor()

        refreshStatuesBarColor()
    }

    /**
     * Consumes only the ACTION_UP of KEYCODE_SCROLL_TOP_BACK; the matching down event and every
     * other key go to the default dispatch.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val keyCode = event.keyCode

        val records = LogUtil2.records
        when {
            event.action == KeyEvent.ACTION_UP -> {
                when {
                    keyCode == KEYCODE_SCROLL_TOP_BACK -> {
                        LogUtil2.logInfo(TAG, "dispatchKeyEvent SCROLL_TOP_BACK")
                        mNestedScrollView?.smoothScrollTo(0, 0)
                        return true
                    }
                }
            }
            else -> {
                // do nothing
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Blur alpha follows the top percentage directly, and any value above 0 shows the divider, so
     * 0.0 gives an unblurred toolbar with no divider.
     */
    override fun onScrollTopCalculated(topPercent: Float) {
        mToolBar?.setVToolbarBlureAlpha(topPercent)
        mToolBar?.setTitleDividerVisibility(topPercent > 0f)
    }

    override fun onScrollBottomCalculated(bottomPercent: Float) {
    }

    override fun OnFlingOverScrollStart() {
    }

    override fun OnFlingOverScrollEnd() {
    }

    override fun OnUserInterruptScroll() {
    }

    /**
     * A negative content offset shows the divider; the offset is also forwarded through
     * mNestedScrollView.
     */
    override fun OnTransContent(offset: Float) {
        LogUtil2.logInfo(TAG, "OnTransContent  p0=$offset")
        mToolBar?.setTitleDividerVisibility(offset < 0f)
        mNestedScrollView?.a?.m(offset)
    }

    override fun OnScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        VLogUtils.i(TAG, "${TAG}$${VStringUtils.getObjectSimpleName(this)}：onWindowFocusChanged: hasFocus = $hasFocus")
    }

}
