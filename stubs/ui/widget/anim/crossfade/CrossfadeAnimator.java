// Stand-in for the cross-fade helper of the maker's widget kit (not served by a registry): two
// "alpha" animations, one fading out (1 to 0) and one fading in (0 to 1), played together forward or
// backward, each with the delay, duration, interpolator and listener that its Config gives.
package ui.widget.anim.crossfade;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

public class CrossfadeAnimator {
    /** Receives one fade's updates (read "alpha" from the animator), start and end. */
    public interface Listener {
        void onAnimationUpdate(ValueAnimator valueAnimator);

        void onAnimationStart(Animator animator);

        void onAnimationEnd(Animator animator);
    }

    public static class Config {
        public long forwardOutDelay, forwardInDelay, forwardOutDuration, forwardInDuration;
        public long backwardOutDelay, backwardInDelay, backwardOutDuration, backwardInDuration;
        public TimeInterpolator forwardOutInterpolator, forwardInInterpolator;
        public TimeInterpolator backwardOutInterpolator, backwardInInterpolator;
        public Listener forwardOutListener, forwardInListener, backwardOutListener, backwardInListener;
    }

    public final Config config;
    private ValueAnimator out, in;

    public CrossfadeAnimator(Config config) {
        this.config = config;
    }

    /** Plays the forward fades; without animate, each listener sees its start and end at once. */
    public void switchForward(boolean playOut, boolean playIn, boolean animate) {
        cancel();
        if (playOut) out = play(1f, 0f, config.forwardOutDelay, config.forwardOutDuration, config.forwardOutInterpolator, config.forwardOutListener, animate);
        if (playIn) in = play(0f, 1f, config.forwardInDelay, config.forwardInDuration, config.forwardInInterpolator, config.forwardInListener, animate);
    }

    public void switchBackward() {
        cancel();
        out = play(1f, 0f, config.backwardOutDelay, config.backwardOutDuration, config.backwardOutInterpolator, config.backwardOutListener, true);
        in = play(0f, 1f, config.backwardInDelay, config.backwardInDuration, config.backwardInInterpolator, config.backwardInListener, true);
    }

    public void cancel() {
        if (out != null) out.cancel();
        if (in != null) in.cancel();
        out = in = null;
    }

    private static ValueAnimator play(float from, float to, long delay, long duration, TimeInterpolator interpolator,
                                      final Listener listener, boolean animate) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("alpha", from, to));
        if (!animate) {
            if (listener != null) {
                listener.onAnimationStart(animator);
                listener.onAnimationEnd(animator);
            }
            return null;
        }
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        if (interpolator != null) animator.setInterpolator(interpolator);
        if (listener != null) {
            animator.addUpdateListener(listener::onAnimationUpdate);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }
            });
        }
        animator.start();
        return animator;
    }
}
