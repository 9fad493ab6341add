/*
 * Fills in the accessibility node of a VProgressBar from its enabled, indeterminate and progress
 * state. Indeterminate bars get a state description, taken from the first W entry or from a
 * default string resource. Determinate bars report as a platform ProgressBar. They take their
 * content description from W[0] while progress is below max, and from W[1] once progress reaches
 * max.
 */
package app.progress;

import android.view.View;
import android.widget.ProgressBar;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.widget.components.R$string;
import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final VProgressBar progressBar;

    public ProgressAccessibilityDelegate(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        VProgressBar vProgressBar = this.progressBar;
        // A disabled bar keeps only what the base delegate filled in.
        if (vProgressBar.isEnabled()) {
            if (vProgressBar.isIndeterminate()) {
                accessibilityNodeInfoCompat.setClassName("");
                String[] strArr = vProgressBar.W;
                if (strArr != null && strArr.length > 0 && !VStringUtils.isEmpty(strArr[0])) {
                    accessibilityNodeInfoCompat.setStateDescription(vProgressBar.W[0]);
                    return;
                } else {
                    // Used when W is null, is empty or starts with an empty entry.
                    accessibilityNodeInfoCompat.setStateDescription(VResUtils.getString(vProgressBar.s, R$string.indeterminate_acc_def_desc));
                    return;
                }
            }
            accessibilityNodeInfoCompat.setClassName(ProgressBar.class.getName());
            // Example: with W = {"Loading", "Done"}, progress 40 of 100 gives "Loading" and 100 of
            // 100 gives "Done". A missing or empty entry leaves no content description.
            if (vProgressBar.getProgress() < vProgressBar.getMax()) {
                String[] strArr2 = vProgressBar.W;
                if (strArr2 != null && strArr2.length > 0 && !VStringUtils.isEmpty(strArr2[0])) {
                    accessibilityNodeInfoCompat.setContentDescription(vProgressBar.W[0]);
                    return;
                }
                return;
            }
            String[] strArr3 = vProgressBar.W;
            if (strArr3 == null || strArr3.length <= 1 || VStringUtils.isEmpty(strArr3[1])) {
                return;
            }
            accessibilityNodeInfoCompat.setContentDescription(vProgressBar.W[1]);
        }
    }
}
