/*
 * Per-frame listener that writes one animated Float into one end of the indicator's worm
 * rectangle, E or J, and then redraws. The log labels E as the rectangle start and J as the end.
 * Which field is written depends on both the indicator's K and this listener's reverse flag. With
 * B0 set, each frame is also logged.
 */
package app.pageindicator;

import android.animation.ValueAnimator;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.pageindicator.VPageIndicatorImp;

public final class WormAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final VPageIndicatorImp indicator;
    public final boolean reverse;

    public WormAnimatorListener(VPageIndicatorImp imp, boolean reverse) {
        this.indicator = imp;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // E is written when K equals reverse, J otherwise. Example: K true with reverse true
        // writes E, K false with reverse false also writes E, and the two mixed cases write J.
        if (this.indicator.K) {
            if (this.reverse) {
                this.indicator.E = floatValue;
            } else {
                this.indicator.J = floatValue;
            }
        } else if (this.reverse) {
            this.indicator.J = floatValue;
        } else {
            this.indicator.E = floatValue;
        }
        this.indicator.invalidate();
        if (VPageIndicatorImp.B0) {
            VLogUtils.d("vpageindicator_6.0.2.1", "createWormAnimator, onAnimationUpdate, rectValue = " + floatValue + ", isWormRightSide = " + this.indicator.K + ", isReverse = " + this.reverse + ", mWormRectStart = " + this.indicator.E + ", mWormRectEnd = " + this.indicator.J);
        }
    }
}
