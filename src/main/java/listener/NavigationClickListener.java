package listener;

import android.content.Intent;
import android.view.View;

import com.vivo.ai.ime.setting.activity.HtmlOpenSourceActivity;

/** Clicks of the open-source page: 0 is the tool bar's back (closes the page), 1 the blank view's network settings. */
public final class NavigationClickListener implements View.OnClickListener {
    public final HtmlOpenSourceActivity activity;
    public final int action;

    public NavigationClickListener(HtmlOpenSourceActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 0) {
            activity.finish();
        } else {
            activity.startActivity(new Intent("android.settings.SETTINGS").setPackage("com.android.settings"));
        }
    }
}
