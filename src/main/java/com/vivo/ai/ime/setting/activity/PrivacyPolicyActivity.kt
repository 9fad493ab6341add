/*
 * Shows the privacy policy as a bundled HTML asset in a WebView. The asset is chosen by package
 * name, UI language and night mode. initView wires the toolbar, loads the page and exposes a
 * JavaScript bridge describing the device. It also sends outward links to other apps, then places
 * the rebound container either under a blurred toolbar or below an opaque one. Text zoom follows
 * the IME font-size level and is recomputed in initView and on each configuration change, while
 * onResume reapplies the toolbar background, the floating layout and the fold padding every time
 * the activity returns to the front.
 */
package com.vivo.ai.ime.setting.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.VToolBarTitleCallBack
import app.util2.SystemBarUtils
import com.torviria.core.utils.VBlurUtils
import com.torviria.widget.dividerline.VDivider
import com.torviria.widget.toolbar.VToolbar
import com.vivo.ai.ime.clipboard.ClipboardClickListener2
import com.vivo.ai.ime.setting.R
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment
import com.vivo.ic.multiwebview.CommonWebView
import com.vivo.ic.rebound.widget.ReboundLayout
import com.vivo.ic.webkit.WebResourceRequest
import com.vivo.ic.webkit.WebView
import com.vivo.ic.webkit.WebViewClient
import com.xiaojinzi.component.anno.RouterAnno
import app.settings.UiConfig
import app.util2.DeviceUtils
import app.util2.LogUtil2
import app.util2.UiUtils
import app.util2.ViewUtils
import dimen.DimenUtils
import app.util3.ImeUtils
import util.LogUtil
import scroll.ScrollChangeListener
import floating.FloatingLayoutUtils
import appcontext.AppContextHolder

/**
 * Registered with the router under host Setting and path PrivacyPolicyActivity, so it can be
 * opened by that route rather than by class name.
 */
@RouterAnno(host = "Setting", path = "PrivacyPolicyActivity")
class PrivacyPolicyActivity : BaseSettingActivity() {

    /**
     * Gives the WebView its rebound overscroll, and is the view that the toolbar height callback
     * and onResume reposition; it stays null until initView has configured the WebView.
     */
    private var reboundLayout : ReboundLayout? = null
    /**
     * Null if the layout has no privacy_policy_webview, in which case every later use is skipped
     * through safe calls.
     */
    private var webView: CommonWebView? = null

    var hasCustomState = false
    private var divider: VDivider? = null
    private val defaultZoomLevel = 5
    private var policyLoaded: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        super.initView()

        val rootLayout = findViewById<ViewGroup>(R.id.root_layout)
        if (rootLayout != null) {
            DimenUtils.applyDimens(rootLayout)
        }

        val toolbar = findViewById<VToolbar>(R.id.vToolbar)
        toolbar?.apply {
            setOnTitleClickListener(ClipboardClickListener2(24,this@PrivacyPolicyActivity))
            setNavigationIcon(3859)
        }
        // mToolBar is the base-class field that the blur branch below and onConfigurationChanged
        // work on, so it must be set before those uses.
        mToolBar = toolbar

        divider = findViewById<VDivider?>(R.id.vDivider)

        // Reads the locale from the application context rather than this activity, and the !!
        // throws if that holder was never set. Only the language code matters: zh picks the zh
        // folder, and any other language, say fr, gets the en page.
        val locale = AppContextHolder.appContext!!.resources.configuration.locales[0]
        val currentLanguage = locale.language
        val isNight =UiUtils.isEnabledForContext(this)
        // Branches are tested in order and the first package-name match wins; inside each,
        // language and then night mode pick the file. Example: a package name containing the pad
        // marker, language en, night on gives privacy_policy_dark_pad.html.
        val preLoadUrl = when {
            this.packageName.contains("com.vivo.ai.ime.nex") -> {
                when (currentLanguage) {
                    "zh" -> if(isNight) "file:///android_asset/policy/zh/privacy_policy_dark_pro.html" else "file:///android_asset/policy/zh/privacy_policy_pro.html"
                    else -> if(isNight) "file:///android_asset/policy/en/privacy_policy_dark_pro.html" else "file:///android_asset/policy/en/privacy_policy_pro.html"
                }
            }
            this.packageName.contains("com.vivo.ai.ime.pad") -> {
                // 平板版本
                when (currentLanguage) {
                    "zh" -> if(isNight) "file:///android_asset/policy/zh/privacy_policy_dark_pad.html" else "file:///android_asset/policy/zh/privacy_policy_pad.html"
                    else -> if(isNight) "file:///android_asset/policy/en/privacy_policy_dark_pad.html" else "file:///android_asset/policy/en/privacy_policy_pad.html"
                }
            }
            else -> {
                // 默认版本
                when (currentLanguage) {
                    "zh" -> if(isNight) "file:///android_asset/policy/zh/privacy_policy_dark.html" else "file:///android_asset/policy/zh/privacy_policy.html"
                    else -> if(isNight) "file:///android_asset/policy/en/privacy_policy_dark.html" else "file:///android_asset/policy/en/privacy_policy.html"
                }
            }
        }



        // All configuration runs inside apply only when the view is found; the result, possibly
        // null, is what updateTextZoom and the rebound setup later read.
        webView = findViewById<CommonWebView?>(R.id.privacy_policy_webview)?.apply  {
            DimenUtils.applyDimens(this)
            this.loadUrl(preLoadUrl)
            val isFoldable = DeviceUtils.isFoldable()
            val isSupportPhotoPicker = DeviceUtils.isAtLeastBaklava() && DeviceUtils.isModernPickerEnabled()
            //系统深浅色
            val sysDarkMode = UiUtils.isEnabledForContext(this@PrivacyPolicyActivity)
            // Hands page scripts a UiConfig named javaJsBridge carrying the fold, photo-picker and
            // system night flags computed just above; javaScriptEnabled is switched on a few lines
            // below.
            addJavascriptInterface(UiConfig().apply {
                fold = isFoldable
                supportPhotoPicker = isSupportPhotoPicker
                systemNight = sysDarkMode
            }, "javaJsBridge")
            // Transparent, so the activity background shows behind the page instead of the WebView
            // default.
            this.getWebView().setBackgroundColor(Color.TRANSPARENT)
            // Wide viewport with overview mode fits the page width to the screen; pinch zoom is
            // allowed while the on-screen zoom buttons stay hidden.
            this.settings.apply {
                loadWithOverviewMode = true
                setSupportZoom(true)
                useWideViewPort = true
                builtInZoomControls = true
                displayZoomControls = false
                javaScriptEnabled = true
            }
            this.setWebViewClient(object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A link with a host, or a mail or phone link, is handed to another app, and
                    // returning true keeps the WebView on the policy page. Any other URL without a
                    // host falls through to the default handling.
                    (request?.url?.host ?: request?.url?.scheme?.takeIf { it == "mailto" || it == "tel" })?.let { host ->
                        val intent:Intent
                        if (host.startsWith("mailto")) {
                            intent = Intent(Intent.ACTION_SENDTO, request?.url)
                        } else if (host.startsWith("tel")) {
                            intent = Intent(Intent.ACTION_DIAL, request?.url)
                        } else {
                            intent = Intent(Intent.ACTION_VIEW, request?.url)
                        }
                        startActivity(intent)
                        return true
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }
            })
        }

        // Must follow the webView assignment, because it writes webView.settings and does nothing
        // while webView is still null.
        updateTextZoom()
        reboundLayout = findViewById<ReboundLayout?>(R.id.webview_rebound_layout)
        // Native overscroll is turned off so the ReboundLayout alone supplies the overscroll
        // effect.
        webView?.setOverScrollMode(View.OVER_SCROLL_NEVER)
        // The listener goes on the inner WebView, where scroll events occur, not on the wrapper.
        webView?.webView?.setOnScrollChangeListener(ScrollChangeListener(this,
            0))
        reboundLayout?.setReboundView(webView)
        reboundLayout?.setReboundMode(3)
        reboundLayout?.let {
            fitNavigation(it)
        }

        // The system blur switch decides between two layouts: a transparent blurred toolbar with
        // content running beneath it, or an opaque toolbar with content placed below it.
        val blurEnable: Boolean = VBlurUtils.isSystemBlurSwitchOpened(this)
        LogUtil.logBooleanWithTag("isBlurEnable=", "BlurSysBaseUtils", blurEnable)
        if (blurEnable) {
            mToolBar?.setVToolbarBlureAlpha(0f)
            mToolBar?.setViewBlurEnabled(true)
            VBlurUtils.setGlobalBlurEnabled(true)
            VBlurUtils.setGlobalViewBlurEnabled(true)
            VBlurUtils.setGlobalWindowBlurEnabled(true)
            // Each toolbar height change pushes the content down by status bar height plus the new
            // toolbar height, posted so it runs after layout. Example: a 24 px status bar and a 56
            // px toolbar give a top offset of 80.
            mToolBar?.setTitleCallBack(object :VToolBarTitleCallBack{
                override fun callbackVToolbarHeightChange(oldHeight: Int, newHeight: Int) {
                    reboundLayout?.post {
                        ViewUtils.setTopOffset(reboundLayout, SystemBarUtils.getStatusBarHeight(this@PrivacyPolicyActivity) + newHeight)
                    }
                }
            })
        }else{
            mToolBar?.setViewBlurEnabled(false)
            VBlurUtils.setGlobalBlurEnabled(false)
            VBlurUtils.setGlobalViewBlurEnabled(false)
            VBlurUtils.setGlobalWindowBlurEnabled(false)
            // Setting RelativeLayout params assumes the rebound container's parent is a
            // RelativeLayout; the BELOW rule then keeps the content under the toolbar, and the top
            // margin is set to the navigation bar height from DimenUtils.
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            ).apply {
                addRule(RelativeLayout.BELOW, R.id.vToolbar)
            }
            reboundLayout?.layoutParams = params
            ViewUtils.setTopMargin(reboundLayout, DimenUtils.getNavigationBarHeight(this))
        }



    }

    /**
     * No fragment and no title string are supplied; the page body comes entirely from layoutResId.
     */
    override val fragment: BaseSettingFragment?
        get() = null

    override val layoutResId: Int get() {
        return R.layout.activity_privacy_policy
    }

    override val titleStringId: Int? get() {
        return null
    }

    /**
     * A configuration change can bring a new IME font-size level, so text zoom is recomputed; the
     * toolbar is looked up again and its navigation icon and mToolBar are reset.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTextZoom()

        val toolbar = findViewById<VToolbar>(R.id.vToolbar)
        toolbar?.setNavigationIcon(3859)
        mToolBar = toolbar
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.logInfo(
            "PrivacyPolicyActivity",
            "onResume"
        )
        // Runs on every resume, not only the first, so the toolbar background and layout
        // adjustments are reapplied after returning from another screen.
        setToolBarBg(R.id.vToolbar)
        if (FloatingLayoutUtils.isFloatingLayoutEnabled(this)) {
            FloatingLayoutUtils.applyFloatingLayout(
                this,
                reboundLayout,
                0
            )
        }
        // Comes after the floating layout step, so on these devices the zero top and bottom
        // padding is what remains.
        if (DeviceUtils.isSdkBelow35() && DeviceUtils.isFolderByDisplay(this)) {
            reboundLayout?.let {
                ViewUtils.setTopPadding(it, 0)
                ViewUtils.setBottomPadding(it, 0)
            }
        }
    }

    /**
     * Maps the IME font-size level to a percentage: levels 1..7 index getFontScales() at level
     * minus 1, so that array must hold at least seven entries; any other level gives 1.0. Example:
     * level 3 with a scale of 1.25 gives textZoom 125, and level 0 gives 100.
     */
    private fun updateTextZoom() {
        val currentFontSizeLevel = ImeUtils.getFontSizeLevel(this)

        val textZoomScale =
            if (currentFontSizeLevel in 1..7) ImeUtils.getFontScales()[currentFontSizeLevel - 1] else 1.0f
        webView?.settings?.textZoom = (textZoomScale * 100).toInt()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
