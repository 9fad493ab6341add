package flow;

import android.graphics.Canvas;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;

/**
 * Before each stroke layer of the gradient glow is drawn, puts the outline on it; as the appear
 * animation (1001) runs, raises the layers' alpha with its progress.
 */
public final class FlowPreDrawListener implements BaseLightEffect.PreDrawListener, Observers.ProgressListener {
    public final FullFlowOuterGrowGradientEffect effect;

    public FlowPreDrawListener(FullFlowOuterGrowGradientEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onPreDraw(Canvas canvas) {
        effect.outerNode.path.set(effect.outerPath);
        effect.midNode.path.set(effect.outerPath);
        effect.innerNode.path.set(effect.innerPath);
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.progress = progress;
        effect.setLayerAlpha(progress);
        effect.invalidateEffect();
    }
}
