/*
 * Handles the end of an animation like ProgressAnimationCallback, but for the platform Animatable2
 * interface. Unless b0 is set, each finished animation calls m() on the bar.
 */
package app.progress;

import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressAnimationCallbackApi extends Animatable2.AnimationCallback {
    public final VProgressBar progressBar;

    public ProgressAnimationCallbackApi(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        VProgressBar vProgressBar = this.progressBar;
        if (vProgressBar.b0) {
            return;
        }
        vProgressBar.m();
    }
}
