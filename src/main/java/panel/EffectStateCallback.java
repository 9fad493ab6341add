package panel;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.TrailFlowOuterGrowEffect;

/**
 * Kind 0 is the endless loop (2000) of the shutter glow: it redraws every frame. Kind 1 is the
 * trail glow's disappear animation (1002): its progress falls to 0 with the animation.
 */
public final class EffectStateCallback implements Observers.Observer, Observers.ProgressListener {
    public final BaseLightEffect effect;
    public final int kind;

    public EffectStateCallback(BaseLightEffect effect, int kind) {
        this.effect = effect;
        this.kind = kind;
    }

    @Override
    public void onFrame(int frameDurationMillis) {
        if (kind == 0) effect.invalidateEffect();
    }

    @Override
    public void onAnimationProgress(float progress) {
        if (kind == 1) {
            TrailFlowOuterGrowEffect trail = (TrailFlowOuterGrowEffect) effect;
            trail.progress = Math.min(trail.progress, 1.0f - progress);
            trail.invalidateEffect();
        }
    }
}
