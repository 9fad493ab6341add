package listener;

import android.view.View;

import com.vivo.ai.ime.setting.activity.HtmlOpenSourceActivity;

/**
 * Keeps the open-source page's isScrolling while its web view scrolls; once it has stood still for
 * 100 ms, a scroll to the top asked for meanwhile is done.
 */
public final class WebScrollListener implements View.OnScrollChangeListener {
    public final HtmlOpenSourceActivity activity;
    private final Runnable settled;

    public WebScrollListener(HtmlOpenSourceActivity activity) {
        this.activity = activity;
        this.settled = () -> {
            activity.isScrolling = false;
            if (activity.pendingScrollToTop) {
                activity.pendingScrollToTop = false;
                activity.webView.smoothscrollToTop();
            }
        };
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        activity.isScrolling = true;
        v.removeCallbacks(settled);
        v.postDelayed(settled, 100);
    }
}
