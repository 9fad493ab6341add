/*
 * Hosts a settings page: onCreate inflates the layout a subclass picks, wires the toolbar's back
 * and title clicks, pads the nested scroll view by the system bars, calls the initView hook and
 * then places the chosen fragment into the preference container. Subclasses customise it by
 * overriding layoutResId, titleStringId, fragment and initView, all of which are read inside the
 * base onCreate. The toolbar and scroll view fields are shared with the superclass and are looked
 * up again on configuration change. Orientation is recomputed each time from the device type.
 */
package com.vivo.ai.ime.setting.activity

import accessibility.hover.HoverConfigHolder
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ime.support.CrashReportConfig
import app.refresh.ViewTouchListener
import app.util2.AppLogger
import app.util2.DeviceUtils
import app.util2.ViewUtils
import com.torviria.core.utils.VBlurUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ai.ime.setting.fragment.SettingsFragment
import com.vivo.ai.ime.ui.skin.view.activity.BaseAppFragmentActivity
import dimen.DimenUtils
import floating.FloatingLayoutUtils
import permission.PermissionApi

open class BaseSettingActivity: BaseAppFragmentActivity() {
    companion object {
        const val TAG = "BaseSettingActivity"

        /** The title's single click, posted: the page scrolls back to its top. */
        @JvmStatic
        fun scrollToTop(activity: BaseSettingActivity) = activity.titleSingleClick()

        /** The toolbar's navigation click (DispatchingClickListener 22): back. */
        @JvmStatic
        fun handleClick(activity: BaseSettingActivity, v: View?) = activity.onBackPressedDispatcher.onBackPressed()

        /** The root view's insets listener (see setRootViewPadding). */
        @JvmStatic
        fun applyRootInsets(activity: BaseSettingActivity, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Only the left, right and bottom system-bar insets are applied; the top keeps the
            // scroll view's current padding, so insets (0, 0, 0, 48) with a top padding of 16 give
            // padding (0, 16, 0, 48). Nothing happens while the scroll view has not been found
            // yet.
            val systemBarsInsets: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val nestedScrollView = activity.mNestedScrollView

            if (nestedScrollView != null) {
                nestedScrollView.setPadding(systemBarsInsets.left,
                    activity.mNestedScrollView?.paddingTop ?: 0,
                    systemBarsInsets.right,
                    systemBarsInsets.bottom)
            }
            // 接收insets，不再消耗它
            return insets
        }
    }

    /**
     * Created in onCreate and cleared in onDestroy; vToolbarAccess binds nothing while it is null.
     */
    var accessibility: HoverConfigHolder? = null

    /**
     * Inflated once by setContentView in onCreate; the lookups there are null-safe, but a non-null
     * fragment needs R.id.preference_container in the chosen layout.
     */
    open val layoutResId: Int = R.layout.activity_vpreference

    /**
     * A null id gives the toolbar an empty title.
     */
    open val titleStringId: Int? = R.string.settings

    /**
     * Read once in onCreate; a subclass returning null gets no fragment transaction at all.
     */
    open val fragment: BaseSettingFragment? = SettingsFragment()

    private fun canSplitDevice(context: Context): Boolean {
        return DeviceUtils.isTablet() || DeviceUtils.isFolderByDisplay(context)
    }

    /**
     * Tablets and devices detected as foldable by their display rotate with the sensor; every
     * other device is locked to portrait. It runs again on each configuration change, so a change
     * in display state is picked up.
     */
    private fun setMyRequestedOrientation() {
        requestedOrientation = if (canSplitDevice(this)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The listener runs on every insets dispatch to the root view, so the padding follows later
     * system bar changes.
     */
    private fun setRootViewPadding(rootView: View) {
        // 在rootView上设置WindowInsetsListener
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view: View, insets: WindowInsetsCompat ->
            applyRootInsets(this, view, insets)
        }
    }

    open fun initView() {

    }

    /**
     * Does nothing unless both the toolbar and the hover holder are non-null; overrides must call
     * super to keep the back hover item.
     */
    @CallSuper
    open fun vToolbarAccess() {
        mToolBar?.let { toolBar ->
            accessibility?.cache?.createHoverItem(getString(R.string.accessibility_back), "")
                ?.bindHoverListener(toolBar, ViewTouchListener(mToolBar))
        }
    }

    private fun titleSingleClick() {
        AppLogger.logInfo(TAG, "VToolBar titleSingleClick")
        mNestedScrollView?.smoothScrollTo(0, 0)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setMyRequestedOrientation()
        CrashReportConfig.logBooleanWithTag("onConfigurationChanged isInMultiWindowMode ", TAG, isInMultiWindowMode)
        mToolBar = findViewById(R.id.vToolbar)
        mToolBar?.let {
            it.setNavigationIcon(3859)
            it.setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is created before the toolbar block because vToolbarAccess reads it, and
        // setContentView must come before any findViewById.
        accessibility = HoverConfigHolder()
        setMyRequestedOrientation()
        setContentView(layoutResId)
        // 初始化VToolBar
        mToolBar = findViewById<VToolbar>(R.id.vToolbar)?.apply {
            setTitleStyle(2)
            setNavigationIcon(3859)
            setNavigationOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }
            setOnTitleClickListener {
                titleSingleClick()
            }
            setTitle(titleStringId?.let { getString(it) } ?: "")
            vToolbarAccess()
            bringToFront()
        }
        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        if (rootView != null) {
            DimenUtils.adaptRootView(rootView)
            setRootViewPadding(rootView)
        }
        mScrollLayout = findViewById(R.id.vScrollLayout)
        mNestedScrollView = findViewById(R.id.vNestedScrollView)
        mNestedScrollView?.setScrollBarEnabled(true)
        mNestedScrollView?.post {
            mNestedScrollView?.setScrollBarShow(true)
        }
        // Posted so the toolbar has been measured before its height is read; with system blur off
        // the header height stays 0 and only the footer height is passed on.
        window.decorView.post {
            val blurEnabled = VBlurUtils.isSystemBlurSwitchOpened(this)
            AppLogger.logInfo("BlurSysBaseUtils", "isBlurEnable=$blurEnabled")
            var headerHeight = 0
            if (blurEnabled) {
                headerHeight = mToolBar?.vToolbarMeasureHeight ?: 0
            }
            mNestedScrollView?.let { nestedScrollView ->
                val footerHeight = mNestedScrollView?.paddingBottom ?: 0
                // hand the toolbar height and the bottom padding to the scroll view's helper
                nestedScrollView.a?.let {
                    it.j = headerHeight
                    it.k = footerHeight
                }
            }
        }
        // Runs after every view is found and before the fragment transaction, so overrides can use
        // findViewById on the inflated layout.
        initView()
        // commit is asynchronous, so the fragment's views are added after onCreate returns.
        fragment?.let { fragment ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.preference_container, fragment)
                .commit()
        }
        // Posted so the reset to the top runs on a later main-thread pass, after the work queued
        // by this method.
        mNestedScrollView?.post {
            AppLogger.logInfo(TAG, "onCreate mNestedScrollView scrollToTop")
            mNestedScrollView?.scrollTo(0, 0)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy so the hover holder is not kept past the activity.
        accessibility = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // After the default handling, every result is also forwarded, with this activity, to the
        // network permission manager.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionApi.ApiGroup.PermissionApiHolder.netPermissionManager
            .onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.logInfo(TAG, "onResume")
        setToolBarBg(R.id.vToolbar)
        // Floating-window mode re-adjusts the scroll layout on every resume, not only at creation.
        if (FloatingLayoutUtils.isFloatingMode(this)) {
            FloatingLayoutUtils.adjustLayout(this, mScrollLayout, 0)
        }
        // On foldables below SDK 35 the scroll layout's padding and margin are set to 0; this runs
        // after the floating adjustment, so on a device meeting both conditions it acts last.
        if (DeviceUtils.isSdkBelow35() && DeviceUtils.isFolderByDisplay(this)) {
            mScrollLayout?.let {
                ViewUtils.applyPadding(it, 0)
                ViewUtils.applyMargin(it, 0)
            }
        }
    }
}
