/*
 * Support-library animation callback: each time a drawable's animation ends, it calls m() on the
 * owning bar unless the bar's b0 flag is set.
 */
package app.progress;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressAnimationCallback extends Animatable2Compat.AnimationCallback {
    public final VProgressBar progressBar;

    public ProgressAnimationCallback(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        super.onAnimationEnd(drawable);
        VProgressBar vProgressBar = this.progressBar;
        // While b0 is true, the end of an animation triggers nothing.
        if (vProgressBar.b0) {
            return;
        }
        vProgressBar.m();
    }
}
