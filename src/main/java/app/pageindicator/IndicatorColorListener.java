/*
 * On each animation frame, takes the animator's current Integer value, combines it with the
 * indicator's b0 through VPageIndicatorImp.q, stores the result in f0 and redraws the indicator.
 */
package app.pageindicator;

import android.animation.ValueAnimator;

import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class IndicatorColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final VPageIndicatorImp indicator;

    public IndicatorColorListener(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values; any other type fails this cast.
        this.indicator.f0 = VPageIndicatorImp.q(this.indicator.b0, ((Integer) valueAnimator.getAnimatedValue()).intValue());
        this.indicator.invalidate();
    }
}
