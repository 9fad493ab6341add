package listener;

import android.view.View;

import com.vivo.ai.ime.setting.activity.HtmlOpenSourceActivity;

import network.NetworkStateUtils;

/**
 * Clicks of the open-source page: 0 is the title (scroll to the top), 1 the blank view's retry
 * (offline the error view stays, online the page loads again).
 */
public final class ToolbarClickListener implements View.OnClickListener {
    public final HtmlOpenSourceActivity activity;
    public final int action;

    public ToolbarClickListener(HtmlOpenSourceActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            activity.titleSingleClick();
        } else if (!NetworkStateUtils.isNetworkAvailable(activity)) {
            activity.progressBar.setVisibility(View.GONE);
            activity.setErrorViewVisibility(true);
        } else {
            activity.setErrorViewVisibility(false);
            activity.startLoadUrl();
        }
    }
}
