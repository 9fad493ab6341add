package panel;

import android.graphics.Canvas;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;

/**
 * Before each ring of the path glow is drawn, puts the outline on it; as the appear animation
 * (1001) runs, raises the rings' alpha with its progress.
 */
public final class PreDrawCallback implements BaseLightEffect.PreDrawListener, Observers.ProgressListener {
    public final FullFlowOuterGrowPathEffect effect;

    public PreDrawCallback(FullFlowOuterGrowPathEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onPreDraw(Canvas canvas) {
        effect.innerRenderer.path.set(effect.pathB);
        effect.middleRenderer.path.set(effect.pathA);
        effect.outerRenderer.path.set(effect.pathA);
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.progress = progress;
        effect.setRendererAlpha(progress);
        effect.invalidateEffect();
    }
}
