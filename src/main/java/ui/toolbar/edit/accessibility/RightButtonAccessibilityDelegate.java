package ui.toolbar.edit.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.torviria.widget.toolbar.EditLayout;

/**
 * Tells accessibility services that the edit row's right text is a button, named by its text.
 */
public class RightButtonAccessibilityDelegate extends View.AccessibilityDelegate {
    private final EditLayout editLayout;

    public RightButtonAccessibilityDelegate(EditLayout editLayout) {
        this.editLayout = editLayout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName(Button.class.getName());
        info.setContentDescription(editLayout.getRightButton().getText());
    }
}
