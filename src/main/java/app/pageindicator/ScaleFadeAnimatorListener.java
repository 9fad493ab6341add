/*
 * Per-frame listener for an animator that carries four named value holders. It copies the Integer
 * values FADE and FADE_REVERSE into the indicator's y and z, and the Float values SCALE and
 * SCALE_REVERSE into B and C, then redraws. When VPageIndicatorImp.B0 is set it also logs these
 * values.
 */
package app.pageindicator;

import android.animation.ValueAnimator;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.pageindicator.VPageIndicatorImp;

import util.path.MiscUtils;

public final class ScaleFadeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final VPageIndicatorImp indicator;

    public ScaleFadeAnimatorListener(VPageIndicatorImp imp) {
        this.indicator = imp;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Each named holder must exist with the matching type. getAnimatedValue returns null for a
        // missing name, and unboxing that null throws.
        this.indicator.y = ((Integer) valueAnimator.getAnimatedValue("FADE")).intValue();
        this.indicator.z = ((Integer) valueAnimator.getAnimatedValue("FADE_REVERSE")).intValue();
        this.indicator.B = ((Float) valueAnimator.getAnimatedValue("SCALE")).floatValue();
        this.indicator.C = ((Float) valueAnimator.getAnimatedValue("SCALE_REVERSE")).floatValue();
        this.indicator.invalidate();
        if (VPageIndicatorImp.B0) {
            StringBuilder builder = new StringBuilder("mScaleValueAnimator, onAnimationUpdate, mFadeColor = ");
            MiscUtils.appendInt(builder, ", mFadeReverseColor = ", this.indicator.y);
            MiscUtils.appendInt(builder, ", mScaleRadius = ", this.indicator.z);
            VLogUtils.d("vpageindicator_6.0.2.1", builder.append(this.indicator.B).append(", mScaleReverseRadius = ").append(this.indicator.C).toString());
        }
    }
}
