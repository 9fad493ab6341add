package panel;

import android.graphics.Canvas;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect;

/**
 * Before the vibrancy glow's stroke is drawn, puts the outline on it; as the appear animation
 * (1001) runs, raises the stroke's alpha (up to maxAlpha) with its progress.
 */
public final class PreDrawSyncCallback implements BaseLightEffect.PreDrawListener, Observers.ProgressListener {
    public final FullFlowOuterGrowVibrancyEffect effect;

    public PreDrawSyncCallback(FullFlowOuterGrowVibrancyEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onPreDraw(Canvas canvas) {
        if (effect.strokeRenderer != null) effect.strokeRenderer.path.set(effect.pathA);
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.progress = progress;
        if (effect.strokeRenderer != null) effect.strokeRenderer.paint.setAlpha((int) (effect.maxAlpha * progress));
        effect.invalidateEffect();
    }
}
