/*
 * Shows the app's open-source license page in an embedded web view, together with a toolbar, a
 * progress bar and a blank view for network errors. initView wires up the views and builds the
 * license URL from the app version, the default locale and, in night mode, a parameter chosen once
 * in the static block. It then either loads that URL or, when no network is available, shows the
 * error view instead. The inner web view client shows the progress bar while pages load and swaps
 * the web view for the blank view on load errors, reaching the activity through a weak reference.
 * The lifecycle overrides pause, resume and finally tear down the web view, and a new intent
 * clears the cache and cookies before reloading the same URL.
 */
package com.vivo.ai.ime.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolBarTitleCallBack;

import com.torviria.core.utils.VBlurUtils;
import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ai.ime.clipboard.ClickDispatchListener;
import com.vivo.ai.ime.clipboard.CancelListener;
import com.vivo.ai.ime.setting.R;
import com.vivo.ai.ime.setting.badcase.CommonWebChromeClient;
import com.vivo.ai.ime.setting.fragment.BaseSettingFragment;
import com.vivo.ic.multiwebview.CommonJsBridge;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.ic.multiwebview.HtmlWebChromeClient;
import com.vivo.ic.multiwebview.HtmlWebViewClient;
import com.vivo.ic.rebound.widget.ReboundLayout;
import com.xiaojinzi.component.anno.RouterAnno;

import listener.NavigationClickListener;
import listener.ToolbarClickListener;
import listener.WebScrollListener;

import floating.FloatingLayoutUtils;

import app.tasks.DispatchRunnable;
import app.util2.AppInfoUtils;
import app.util2.DeviceUtils;
import app.util2.LogUtil2;
import app.util2.SystemUtils;
import app.util2.UiUtils;
import app.util2.ViewUtils;
import app.ime.support.CrashReportConfig;
import app.util3.ImeUtils;
import dimen.DimenUtils;
import network.NetworkStateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@RouterAnno(host = "html", path = "HtmlOpenSourceActivity")
public class HtmlOpenSourceActivity extends BaseSettingActivity {
    /**
     * Query fragment for night mode, fixed at class load and appended to the URL only when night
     * mode applies; it starts with "&" because the base URL already has a query string.
     */
    public static String nightModeUrlParam;
    public CommonWebView webView;
    public String url;
    public VBlankView blankView;
    public ReboundLayout reboundLayout;
    public VToolbar toolbar;
    public VProgressBar progressBar;
    /**
     * While a scroll is in progress, titleSingleClick records a scroll-to-top request in
     * pendingScrollToTop instead of scrolling at once.
     */
    public boolean isScrolling = false;
    public boolean pendingScrollToTop = false;
    /**
     * Set to 5 in the constructor and never changed afterwards.
     */
    public final int pageType;

    /**
     * Web view client that links page events to this activity: it shows or hides the progress bar,
     * hides the error view on navigation and shows it on load errors.
     */
    public final class HtmlOpenSourceWebViewClient extends HtmlWebViewClient {

        /**
         * Stays null unless the client was built with an Activity context; get() returns null once
         * that activity has been collected, which is why each callback checks the result.
         */
        public WeakReference<HtmlOpenSourceActivity> activityRef = null;

        /**
         * A non-null Activity context must be an HtmlOpenSourceActivity, because it is cast to
         * that type; initView passes this activity and hands the same web view in both web view
         * parameters.
         */
        public HtmlOpenSourceWebViewClient(Context context, CommonWebView webView, CommonWebView bridgeWebView) {
            super(context, webView, bridgeWebView);
            if (context != null && (context instanceof Activity)) {
                this.activityRef = new WeakReference<>((HtmlOpenSourceActivity) context);
            }
        }

        @Override
        public final CommonJsBridge buildJsInterface() {
            // Bridge for calls from the page: login and share do nothing here, and webViewFull
            // goes through the activity held by the weak reference.
            return new CommonJsBridge() {

                @Override
                public final void login(String data, String callback) {
                }

                @Override
                public final void share(String data, String callback) {
                }

                @Override
                public final void webViewFull(String data, String callback) {
                    HtmlOpenSourceActivity htmlOpenSourceActivity = HtmlOpenSourceWebViewClient.this.activityRef.get();
                    if (htmlOpenSourceActivity != null) {
                        HtmlWebChromeClient.fullScreen(htmlOpenSourceActivity, false, null);
                    }
                }
            };
        }

        /**
         * All of the identity and session getters below return fixed values without reading any
         * state, and isLogin always reports false.
         */
        @Override
        public final String getAaid() {
            return "";
        }

        @Override
        public final String getElapsedtime() {
            return "";
        }

        @Override
        public final String getImei() {
            return "";
        }

        @Override
        public final String getOaid() {
            return "";
        }

        @Override
        public final String getOpenId() {
            return "";
        }

        @Override
        public final String getToken() {
            return "";
        }

        @Override
        public final String getUfsid() {
            return "";
        }

        @Override
        public final String getUserName() {
            return "";
        }

        @Override
        public final String getVaid() {
            return "";
        }

        @Override
        public final String getValueForCookies(HashMap<String, String> hashMap) {
            return null;
        }

        @Override
        public final boolean isLogin() {
            return false;
        }

        @Override
        public final void onPageFinished(com.vivo.ic.webkit.WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            HtmlOpenSourceActivity htmlOpenSourceActivity = this.activityRef.get();
            if (htmlOpenSourceActivity != null) {
                // The bar is shown in onPageStarted and hidden
                // when the page finishes or fails.
                htmlOpenSourceActivity.progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onPageStarted(com.vivo.ic.webkit.WebView view, String pageUrl, Bitmap favicon) {
            super.onPageStarted(view, pageUrl, favicon);
            HtmlOpenSourceActivity htmlOpenSourceActivity = this.activityRef.get();
            if (htmlOpenSourceActivity != null) {
                htmlOpenSourceActivity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public final void onReceivedError(com.vivo.ic.webkit.WebView view, int errorCode, String description, String failingUrl) {
            // Loading is stopped first so the failed page does not go on rendering; any exception
            // from stopping is only logged, so the error view is still shown afterwards.
            super.onReceivedError(view, errorCode, description, failingUrl);
            ArrayList records = LogUtil2.records;
            try {
                view.stopLoading();
            } catch (Exception e) {
                LogUtil2.logError("HtmlOpenSourceActivity", e.toString());
            }
            HtmlOpenSourceActivity htmlOpenSourceActivity = this.activityRef.get();
            if (htmlOpenSourceActivity != null) {
                HtmlOpenSourceActivity outerActivity = HtmlOpenSourceActivity.this;
                // Both the progress bar and the error view are switched only while the activity
                // still holds a web view.
                if (outerActivity.webView != null) {
                    htmlOpenSourceActivity.progressBar.setVisibility(View.GONE);
                    outerActivity.setErrorViewVisibility(true);
                }
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(com.vivo.ic.webkit.WebView view, String loadingUrl) {
            HtmlOpenSourceActivity htmlOpenSourceActivity = this.activityRef.get();
            ArrayList records = LogUtil2.records;
            // Each new navigation hides the error view again before the base client decides how to
            // load the URL.
            if (htmlOpenSourceActivity != null && HtmlOpenSourceActivity.this.webView != null) {
                htmlOpenSourceActivity.setErrorViewVisibility(false);
            }
            return super.shouldOverrideUrlLoading(view, loadingUrl);
        }
    }

    static {
        // Chosen once per process when the class loads; later changes to the platform setting do
        // not update nightModeUrlParam.
        if (AppInfoUtils.isNightModeParamSupported()) {
            nightModeUrlParam = "&nightMode=true";
        } else {
            nightModeUrlParam = "&skin=night";
        }
    }

    public HtmlOpenSourceActivity() {
        pageType = 5;
    }

    /**
     * INVISIBLE rather than GONE keeps the web view's space in the layout while the blank view
     * takes its place.
     */
    public final void setErrorViewVisibility(boolean showError) {
        if (showError) {
            this.webView.setVisibility(View.INVISIBLE);
            this.blankView.show();
        } else {
            this.webView.setVisibility(View.VISIBLE);
            this.blankView.hide();
        }
    }

    /**
     * Does nothing until initView has built the URL and found the web view; the view is made
     * visible first because an earlier error may have hidden it.
     */
    public final void startLoadUrl() {
        if (!TextUtils.isEmpty(this.url)) {
            CommonWebView commonWebView = this.webView;
            if (commonWebView != null) {
                ArrayList records = LogUtil2.records;
                commonWebView.setVisibility(View.VISIBLE);
                this.webView.loadUrl(this.url);
            }
        }
    }

    /**
     * Deferring the request avoids starting a smooth scroll to the top while another scroll is
     * still running.
     */
    public final void titleSingleClick() {
        if (this.isScrolling) {
            this.pendingScrollToTop = true;
        } else {
            this.webView.smoothscrollToTop();
        }
    }

    @Override
    @Nullable
    public final BaseSettingFragment getFragment() {
        return null;
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_open_source;
    }

    @Override
    @Nullable
    public final Integer getTitleStringId() {
        return null;
    }

    @Override
    public final void initView() {
        super.initView();
        this.webView = (CommonWebView) findViewById(R.id.open_source_webview);
        this.blankView = (VBlankView) findViewById(R.id.open_source_no_net_blank);
        this.reboundLayout = (ReboundLayout) findViewById(R.id.webview_rebound_layout);
        VToolbar vToolbar = (VToolbar) findViewById(R.id.vToolbar);
        this.toolbar = vToolbar;
        vToolbar.setOnTitleClickListener(new ToolbarClickListener(this, 0));
        this.toolbar.setNavigationIcon(3859);
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 0));
        this.progressBar = (VProgressBar) findViewById(R.id.open_source_progress);
        // On OS 6 or later the blank view is rebuilt with its own icon, message and two buttons,
        // retry and network settings, each given its own listener.
        if (DimenUtils.isOs6OrAbove(this)) {
            VBlankView vBlankView = this.blankView;
            VBlankView.Builder blankBuilder = new VBlankView.Builder(vBlankView);
            blankBuilder.clear();
            blankBuilder.setIcon(com.vivo.ai.ime.ui.R.drawable.have_no_net_os6);
            blankBuilder.setText(getString(R.string.no_network_message));
            String retryLabel = getString(com.vivo.ai.ime.ui.R.string.button_retry);
            String networkSettingsLabel = getString(com.vivo.ai.ime.ui.R.string.button_set_network);
            ClickDispatchListener clickDispatchListener = new ClickDispatchListener(23, this);
            CancelListener cancelListener = new CancelListener(23, this);
            VBlankView builtBlankView = blankBuilder.view;
            if (builtBlankView != null) {
                builtBlankView.operateText = retryLabel;
                builtBlankView.bottomOperateText = networkSettingsLabel;
                builtBlankView.operateListener = clickDispatchListener;
                builtBlankView.bottomOperateListener = cancelListener;
            }
        }
        // The rebound layout wraps the web view so it can bounce at its edges and is given spacing
        // for the navigation bar.
        ReboundLayout reboundLayout = this.reboundLayout;
        if (reboundLayout != null) {
            reboundLayout.setReboundView(this.webView);
            this.reboundLayout.setReboundMode(3);
            fitNavigation(this.reboundLayout, 0, true);
        }
        boolean isSystemBlurSwitchOpened = VBlurUtils.isSystemBlurSwitchOpened(this);
        CrashReportConfig.logBooleanWithTag("isBlurEnable=", "BlurSysBaseUtils", isSystemBlurSwitchOpened);
        // With system blur on, the toolbar becomes a transparent blurred overlay, and each change
        // in its height is posted to the rebound layout. With blur off, the layout is instead
        // pushed below the top bar and the divider.
        if (isSystemBlurSwitchOpened) {
            this.toolbar.setVToolbarBlureAlpha(0.0f);
            this.toolbar.setViewBlurEnabled(true);
            VBlurUtils.setGlobalBlurEnabled(true);
            VBlurUtils.setGlobalViewBlurEnabled(true);
            VBlurUtils.setGlobalWindowBlurEnabled(true);
            this.toolbar.setTitleCallBack(new VToolBarTitleCallBack() {
                @Override
                public final void callbackVToolbarHeightChange(int oldHeight, int newHeight) {
                    HtmlOpenSourceActivity.this.reboundLayout.post(new DispatchRunnable(HtmlOpenSourceActivity.this, newHeight, 10));
                }
            });
        } else {
            this.toolbar.setViewBlurEnabled(false);
            VBlurUtils.setGlobalBlurEnabled(false);
            VBlurUtils.setGlobalViewBlurEnabled(false);
            VBlurUtils.setGlobalWindowBlurEnabled(false);
            ViewUtils.setTopSpacing(this.reboundLayout, DimenUtils.getTopBarHeight(this));
            // -1 means MATCH_PARENT in both directions, and rule 3 is RelativeLayout.BELOW, which
            // places the layout under the divider view.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(3, R.id.vdivider);
            this.reboundLayout.setLayoutParams(layoutParams);
        }
        // These listeners are set for every OS version, after any that the builder set above.
        this.blankView.setOperateListeners(new ToolbarClickListener(this, 1), new NavigationClickListener(this, 1));
        this.webView.clearCache(true);
        this.webView.setWebChromeClient(new CommonWebChromeClient(this));
        CommonWebView commonWebView = this.webView;
        commonWebView.setWebViewClient(new HtmlOpenSourceWebViewClient(this, commonWebView, commonWebView));
        // Cookies are turned off and the cache is cleared, so each visit fetches the page fresh
        // and stores no cookies.
        this.webView.enableCookie(false);
        WebView.setWebContentsDebuggingEnabled(false);
        List<String> list = SystemUtils.socialAppPackages;
        // Language and country come from the default locale, with the country in lower case; for
        // example a US English locale gives "language=en_us".
        this.url = "https://license.example/outer/license/v2/detail?name=com.vivo.ai.ime&version=" + AppInfoUtils.getVersionName(this)
                + "&platform=phone&type=inner&language=" + Locale.getDefault().getLanguage() + "_"
                + Locale.getDefault().getCountry().toLowerCase();
        if (UiUtils.isEnabledForContext(this)) {
            this.url += nightModeUrlParam;
        }
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setOnScrollChangeListener(new WebScrollListener(this));
        // When offline, nothing is loaded: the progress bar is hidden and the blank view with its
        // retry options is shown instead.
        if (!NetworkStateUtils.isNetworkAvailable(this)) {
            this.progressBar.setVisibility(View.GONE);
            setErrorViewVisibility(true);
        } else {
            startLoadUrl();
        }
    }

    /**
     * Results are passed on to the web view so that pages which started another activity receive
     * the outcome.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        CommonWebView commonWebView = this.webView;
        if (commonWebView != null) {
            commonWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The text zoom is the font scale at position fontSizeLevel - 1, times 100; a level of 1
        // with a scale of 1.1 gives a zoom of 110. fontSizeLevel must be at least 1 and within the
        // length of the scale array.
        int fontSizeLevel = ImeUtils.getFontSizeLevel(this);
        float fontScale = 1.0f;
        for (int index = 1; index <= 7; index++) {
            fontScale = ImeUtils.getFontScales()[fontSizeLevel - 1];
        }
        int textZoom = (int) (fontScale * 100.0f);
        this.webView.getSettings().setTextZoom(textZoom);
        // The toolbar is looked up again and its navigation icon reset after each configuration
        // change.
        this.toolbar = (VToolbar) findViewById(R.id.vToolbar);
        this.toolbar.setNavigationIcon(3859);
    }

    @Override
    public final void onDestroy() {
        // The clients are detached before destroy so that no late page callback reaches an
        // activity that is being torn down; super.onDestroy runs last.
        CommonWebView commonWebView = this.webView;
        if (commonWebView != null) {
            commonWebView.stopLoading();
            this.webView.removeAllViews();
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        ArrayList records = LogUtil2.records;
        // The back key is consumed only when the web view can step back.
        // Otherwise the default handling runs and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.goBackToCorrectPage(-1)) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The URL from initView is reused, not rebuilt, but the cache and all cookies are cleared
        // first so the page reloads from scratch.
        super.onNewIntent(intent);
        this.webView.clearCache(true);
        CookieManager.getInstance().removeAllCookie();
        startLoadUrl();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The web view's timers are paused here and resumed in onResume, in the reverse order.
        CommonWebView commonWebView = this.webView;
        if (commonWebView != null) {
            commonWebView.onPause();
            this.webView.pauseTimers();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        CommonWebView commonWebView = this.webView;
        if (commonWebView != null) {
            commonWebView.resumeTimers();
            this.webView.onResume();
        }
        // Once the web view has resumed, the toolbar background is reapplied and the layout
        // adjusted for floating windows.
        setToolBarBg(R.id.vToolbar, -1, 0);
        if (FloatingLayoutUtils.isFloating(this)) {
            FloatingLayoutUtils.applyLayout(this, this.reboundLayout, 0);
        }
        // On foldables detected by display, with an SDK below 35, the start and end spacing of the
        // rebound layout is reset to zero.
        if (DeviceUtils.isSdkBelow35() && DeviceUtils.isFolderByDisplay(this)) {
            ReboundLayout reboundLayout = this.reboundLayout;
            if (reboundLayout != null) {
                ViewUtils.setStartSpacing(reboundLayout, 0);
                ViewUtils.setEndSpacing(this.reboundLayout, 0);
            }
        }
    }
}
