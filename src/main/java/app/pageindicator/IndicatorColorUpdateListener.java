/*
 * Animator update listener that feeds each frame's Integer value, together with the indicator's
 * b0, into VPageIndicatorImp.q. It writes the result to f0 and invalidates the indicator so it
 * redraws.
 */
package app.pageindicator;

import android.animation.ValueAnimator;

import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class IndicatorColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final VPageIndicatorImp indicator;

    public IndicatorColorUpdateListener(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.indicator.f0 = VPageIndicatorImp.q(this.indicator.b0, ((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.indicator.invalidate();
    }
}
