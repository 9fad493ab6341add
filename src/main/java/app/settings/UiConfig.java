/*
 * Holds three flags set from Java and exposed to page scripts through @JavascriptInterface
 * getters, so a WebView page can read fold state, photo-picker support and system night mode.
 */
package app.settings;

import android.webkit.JavascriptInterface;

/**
 * WebView UI 配置对象（JavascriptInterface 对象）
 *
 * <p>通过 JavascriptInterface 向 JS 暴露折叠屏、照片选择器支持与系统夜间模式状态。</p>
 */
public final class UiConfig {
    public boolean fold;
    public boolean supportPhotoPicker;
    public boolean systemNight;

    @JavascriptInterface
    public boolean isFold() {
        return fold;
    }

    @JavascriptInterface
    public boolean isSupportPhotoPicker() {
        return supportPhotoPicker;
    }

    @JavascriptInterface
    public boolean isSystemNight() {
        return systemNight;
    }
}
