package flow;

import animation.Observers;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;

/**
 * Steps of the full flow glow. Kind 0 (appear animation 1001) raises the flow's alpha level with
 * the animation's progress; kind 1 (the endless 1003) redraws the flow every frame.
 */
public final class FlowStepListener implements Observers.ProgressListener, Observers.Observer {
    public final FullFlowOuterGrowEffect effect;
    public final int kind;

    public FlowStepListener(FullFlowOuterGrowEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (kind == 0) {
            effect.alphaLevel = progress;
            effect.setAlphaLevel(progress);
            effect.invalidateEffect();
        }
    }

    @Override
    public void onFrame(int frameDurationMillis) {
        if (kind == 1) effect.invalidateEffect();
    }
}
