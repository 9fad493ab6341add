/*
 * Drives a VProgressBar's progress from a ValueAnimator, setting it to the animator's current
 * value on every frame.
 */
package app.progress;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.torviria.widget.components.progress.VProgressBar;

public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VProgressBar progressBar;

    public ProgressUpdateListener(VProgressBar vProgressBar) {
        this.progressBar = vProgressBar;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The cast requires an animator built with int values; float values would throw
        // ClassCastException here.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.progressBar.setProgress(intValue);
    }
}
