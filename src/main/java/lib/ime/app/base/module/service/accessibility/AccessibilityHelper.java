package lib.ime.app.base.module.service.accessibility;

import android.view.View;

import lib.ime.app.base.setting.accessibility.AccessibilityDelegate;

/**
 * Makes what the settings pages' views read out to accessibility: a description, and the label of
 * the view's click action, which are bound to a view together with its delegate.
 */
public class AccessibilityHelper {
    public static final AccessibilityHelper instance = new AccessibilityHelper();

    /** A view's description and the label of its click action. */
    public static class Description {
        public final String text;
        public final String clickLabel;

        public Description(String text, String clickLabel) {
            this.text = text;
            this.clickLabel = clickLabel;
        }

        /** The view reads out text, and its click action clickLabel through delegate. */
        public void bind(View view, AccessibilityDelegate delegate) {
            view.setContentDescription(text);
            delegate.clickLabel = clickLabel;
            view.setAccessibilityDelegate(delegate);
        }
    }

    public Description build(String text, String clickLabel) {
        return new Description(text, clickLabel);
    }
}
