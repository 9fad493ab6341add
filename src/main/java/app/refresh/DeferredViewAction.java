/*
 * Runnable that carries out one deferred action on a view, chosen by an int code fixed at
 * construction. It either sends an accessibility hover-enter event or redraws the skin blur
 * background.
 */
package app.refresh;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.vivo.aospblur.extension.SkinBlurExtensionsKt;

public final class DeferredViewAction implements Runnable {
    public final int actionType;
    public final View view;

    /**
     * actionType is fixed at construction and read only when run() executes, which may be later if
     * the runnable is posted.
     */
    public DeferredViewAction(int actionType, View view) {
        this.actionType = actionType;
        this.view = view;
    }

    @Override
    public final void run() {
        // Type 0 sends a hover-enter accessibility event. Every other value, not just 1, goes to
        // SkinBlurExtensionsKt.redrawBackground.
        switch (this.actionType) {
            case 0:
                this.view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                break;
            default:
                SkinBlurExtensionsKt.redrawBackground(this.view);
                break;
        }
    }
}
