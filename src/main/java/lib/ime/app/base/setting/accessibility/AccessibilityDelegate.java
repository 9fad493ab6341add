package lib.ime.app.base.setting.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/**
 * The accessibility delegate of a settings page's button: its click action is read out with the
 * label that it is given (what a click does, the previous page for a back button).
 */
public class AccessibilityDelegate extends View.AccessibilityDelegate {
    public final View host;
    public String clickLabel;

    public AccessibilityDelegate(View host) {
        this.host = host;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (clickLabel != null) {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, clickLabel));
        }
    }
}
