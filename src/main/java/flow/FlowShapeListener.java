package flow;

import animation.Observers;
import com.vivo.systemlighteffect.base.BaseLightEffect;
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowEffect;

/**
 * The full flow glow's shape follower: a new shape rebuilds the flow; as the disappear animation
 * (1002) runs, the alpha level falls from where it was to 0.
 */
public final class FlowShapeListener implements BaseLightEffect.OnShapeChangedListener, Observers.ProgressListener {
    public final FullFlowOuterGrowEffect effect;

    public FlowShapeListener(FullFlowOuterGrowEffect effect) {
        this.effect = effect;
    }

    @Override
    public void onShapeChanged(float left, float top, float width, float height) {
        effect.updateShape();
    }

    @Override
    public void onAnimationProgress(float progress) {
        effect.setAlphaLevel(effect.alphaLevel * (1.0f - progress));
        effect.invalidateEffect();
    }
}
