package panel;

import animation.Observers;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowPathEffect;

/**
 * Alpha of the path glow's rings. Kind 0 (disappear animation 1002) lowers it from the reached
 * progress to 0; kind 1 (the endless 1003) redraws every frame.
 */
public final class IndexedUpdater implements Observers.ProgressListener, Observers.Observer {
    public final FullFlowOuterGrowPathEffect effect;
    public final int kind;

    public IndexedUpdater(FullFlowOuterGrowPathEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (kind == 0) {
            effect.setRendererAlpha(effect.progress * (1.0f - progress));
            effect.invalidateEffect();
        }
    }

    @Override
    public void onFrame(int frameDurationMillis) {
        if (kind == 1) effect.invalidateEffect();
    }
}
