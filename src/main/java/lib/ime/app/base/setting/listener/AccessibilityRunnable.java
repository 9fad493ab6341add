package lib.ime.app.base.setting.listener;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.vivo.ai.ime.setting.activity.PreferenceActivityCompat;

/**
 * Posted once a settings page is created: the title bar's back button is read out as the close
 * message, with the page's action label on its click, unless the page takes care of it itself
 * (whetherInitAccessible false).
 */
public class AccessibilityRunnable implements Runnable {
    private final PreferenceActivityCompat activity;
    private final String closeMessage;
    private final Button backButton;

    public AccessibilityRunnable(PreferenceActivityCompat activity, String closeMessage, Button backButton) {
        this.activity = activity;
        this.closeMessage = closeMessage;
        this.backButton = backButton;
    }

    @Override
    public void run() {
        if (backButton == null || !activity.whetherInitAccessible()) {
            return;
        }
        backButton.setContentDescription(closeMessage);
        final String actionLabel = activity.getActionString();
        backButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, actionLabel));
            }
        });
    }
}
