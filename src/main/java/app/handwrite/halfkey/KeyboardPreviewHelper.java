/*
 * Shows a handwriting preview view floating over the input window. showPreviewAt attaches a
 * PreviewPlacerView to the window's inputArea on first use, puts the given view inside it, and
 * then sizes, places and reveals it. removePreview empties and hides the placer, and
 * detachFromParent takes it out of inputArea again. The anchor view is used only to reach the root
 * view and to check its size.
 */
package app.handwrite.halfkey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.util2.AppLogger;
import app.util2.ViewUtils;
import app.util2.ViewUtils2;

import com.vivo.ai.ime.handwrite.generalhandwrite.view.BaseHwView;
import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.panel.common.PreviewPlacerView;

public final class KeyboardPreviewHelper {
    public final View anchorView;
    public final Handler handler;
    public final PreviewPlacerView placerView;

    public KeyboardPreviewHelper(Context context, View anchorView) {
        this.anchorView = anchorView;
        // Main-looper handler; showPreviewAt clears its what-0 messages before each placement.
        handler = new Handler(Looper.getMainLooper());
        placerView = new PreviewPlacerView(context, null);
        AnimationUtils.loadAnimation(context, R.anim.anim_fade_out);
        AnimationUtils.loadAnimation(context, R.anim.anim_fade_in);
    }

    /**
     * Does nothing when the placer has no children. Otherwise it stops the first child's
     * animation, removes all children and hides the placer, which stays attached for reuse.
     */
    public final void removePreview() {
        ViewGroup placerView = this.placerView;
        if (placerView != null && placerView.getChildCount() != 0) {
            if (placerView.getChildAt(0) != null) {
                placerView.getChildAt(0).clearAnimation();
            }
            if (placerView.getChildCount() > 0) {
                placerView.removeAllViews();
            }
            ViewUtils.hide(placerView);
        }
    }

    /**
     * Visibility 0 is View.VISIBLE, so this is true only while a first child exists and is itself
     * visible.
     */
    public final boolean isPreviewShowing() {
        ViewGroup placerView = this.placerView;
        return (placerView != null && placerView.getChildAt(0) != null
                && placerView.getChildAt(0).getVisibility() == 0);
    }

    /**
     * Finds inputArea through the anchor's root view and removes the placer from it. If the
     * anchor, root view or inputArea cannot be found, nothing is removed.
     */
    public final void detachFromParent()
    {
        View anchorView = this.anchorView;
        if (anchorView != null)
        {
            ViewGroup inputArea = null;
            View rootView = null;
            if (anchorView != null) {
                rootView = anchorView.getRootView();
            }
            if (rootView != null){
                View view = rootView.findViewById(android.R.id.inputArea);
                if (view instanceof ViewGroup) {
                    inputArea = (ViewGroup) view;
                }
            }
            if (inputArea != null) {
                PreviewPlacerView placerView = this.placerView;
                if (placerView != null) {
                    inputArea.removeView(placerView);
                }
            }
        }
    }

    /**
     * A keyView that already has a parent is only resized, moved and shown. For example, calling
     * this twice with the same view adds it once and then just repositions it.
     */
    public final void showPreviewAt(BaseHwView keyView, int x, int y, int width, int height) {
        handler.removeMessages(0);
        PreviewPlacerView placerView = this.placerView;
        placerView.setFocusableInTouchMode(true);

        if (keyView != null) {
            AppLogger.e("KeyboardPreview", "buildPreview called");
            AppLogger.e("KeyboardPreview", "view parent=" + keyView.getParent());
            if (keyView.getParent() == null) {
                // The placer is attached only on the first show. If inputArea cannot be found, the
                // placer stays detached, but the key view is still added to it.
                if (placerView.getParent() == null) {
                    View anchorView = this.anchorView;
                    int width2 = anchorView.getWidth();
                    int height2 = anchorView.getHeight();
                    if (width2 == 0 || height2 == 0) {
                        AppLogger.e("KeyboardPreview", "locatePreviewPlacerView width == 0");
                    }
                    View rootView = anchorView.getRootView();
                    ViewGroup viewGroup = null;
                    if (rootView != null) {
                        View inputArea = rootView.findViewById(android.R.id.inputArea);
                        if (inputArea instanceof ViewGroup) {
                            viewGroup = (ViewGroup) inputArea;
                        }
                    }
                    if (viewGroup == null){
                        AppLogger.e("KeyboardPreview", "Cannot find android.R.id.content view to add PreviewPlacerView");
                    }else {
                        viewGroup.addView(placerView);
                    }
                }
                // Any earlier preview is removed so the placer holds only this view.
                if (placerView.getChildCount() > 0) {
                    placerView.removeAllViews();
                }

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ViewUtils2.createLayoutParams(placerView);
                params.addRule(10);
                params.addRule(20);
                placerView.addView(keyView, params);
            }
            ViewUtils.setWidth(keyView, width);
            ViewUtils.setHeight(keyView, height);
            ViewUtils2.placeViewAt(keyView, x, y, width, height);
            AppLogger.e("KeyboardPreview",
                    android.support.v4.media.StringLogHelper.buildValuesFirst(x, y, "placeViewAt  x=", ",y=", ",width=").append(width)
                    .append(",height=").append(height).toString());

            // 0 is View.VISIBLE, so both the key view and the placer end up visible after every
            // placement.
            if (keyView.getVisibility() != 0) {
                keyView.setVisibility(View.VISIBLE);
            }
            if (placerView.getVisibility() != 0) {
                placerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
