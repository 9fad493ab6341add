package flow;

import animation.Observers;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect;

/**
 * Alpha of the gradient glow's layers. Kind 0 (disappear animation 1002) lowers it from the
 * reached progress to 0; kind 1 (the endless 1003) redraws every frame.
 */
public final class FlowAlphaListener implements Observers.ProgressListener, Observers.Observer {
    public final FullFlowOuterGrowGradientEffect effect;
    public final int kind;

    public FlowAlphaListener(FullFlowOuterGrowGradientEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (kind == 0) {
            effect.setLayerAlpha(effect.progress * (1.0f - progress));
            effect.invalidateEffect();
        }
    }

    @Override
    public void onFrame(int frameDurationMillis) {
        if (kind == 1) effect.invalidateEffect();
    }
}
